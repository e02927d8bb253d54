// Stand-in for NetEase NERTC (com.netease.lava.nertc.sdk): extra engine parameters (the app sets none).
package com.netease.lava.nertc.sdk;

public class NERtcParameters {
}
