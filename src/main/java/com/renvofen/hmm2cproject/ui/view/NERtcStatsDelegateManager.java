package com.renvofen.hmm2cproject.ui.view;

import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The one stats observer handed to the RTC engine. It holds the screens' stats delegates, which
 * clearAll drops when the call ends; it forwards nothing, since the engine reports no statistics.
 */
public class NERtcStatsDelegateManager implements NERtcStatsObserver {

    private static final NERtcStatsDelegateManager INSTANCE = new NERtcStatsDelegateManager();

    private final List<NERtcStatsObserver> delegates = new ArrayList<>();

    public static NERtcStatsDelegateManager getInstance() {
        return INSTANCE;
    }

    public void clearAll() {
        delegates.clear();
    }
}
