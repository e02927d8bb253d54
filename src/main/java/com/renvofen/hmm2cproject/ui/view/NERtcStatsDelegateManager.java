package com.renvofen.hmm2cproject.ui.view;

import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;

/**
 * The one stats observer handed to the RTC engine. It has no delegates to pass statistics on to,
 * since the engine reports none, so clearAll at the call's end has nothing to drop.
 */
public class NERtcStatsDelegateManager implements NERtcStatsObserver {

    private static final NERtcStatsDelegateManager INSTANCE = new NERtcStatsDelegateManager();

    public static NERtcStatsDelegateManager getInstance() {
        return INSTANCE;
    }

    public void clearAll() {
    }
}
