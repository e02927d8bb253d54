// Stand-in for NetEase NERTC (com.netease.lava.nertc.sdk): options given to init.
package com.netease.lava.nertc.sdk;

public class NERtcOption {
    public int logLevel;
}
