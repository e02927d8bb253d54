// Stand-in for NetEase NERTC (com.netease.lava.nertc.sdk): which of a remote user's video streams to
// receive.
package com.netease.lava.nertc.sdk.video;

public enum NERtcRemoteVideoStreamType {
    kNERtcRemoteVideoStreamTypeHigh
}
