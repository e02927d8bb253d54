// Stand-in for NetEase NERTC (com.netease.lava.nertc.sdk): the local video's size and frame rate.
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoConfig extends NERtcEncodeConfig {
    public int width = 640;
    public int height = 480;
}
