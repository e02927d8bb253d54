package com.renvofen.hmm2cproject.ui.view;

import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The one stats observer handed to the RTC engine; it passes statistics on to the screens'
 * delegates, which clearAll drops when the call ends.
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
