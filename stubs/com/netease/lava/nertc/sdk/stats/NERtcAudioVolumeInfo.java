// Stand-in for NetEase NERTC (com.netease.lava.nertc.sdk): one remote user's audio volume.
package com.netease.lava.nertc.sdk.stats;

public class NERtcAudioVolumeInfo {
}
