// Stand-in for NetEase NERTC (com.netease.lava.nertc.sdk): receives call statistics. The stand-in engine
// carries no real media, so it has no statistics to report and the observer declares no callbacks.
package com.netease.lava.nertc.sdk.stats;

public interface NERtcStatsObserver {
}
