// Stand-in for the NetEase base SDK (com.netease.nis.basesdk): its logger, writing to logcat.
package com.netease.nis.basesdk;

import android.util.Log;

public class Logger {
    private static final String TAG = "QuickLogin";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
