package com.renvofen.hmm2cproject.utils;

import android.graphics.Typeface;

/**
 * App-wide switches and shared objects.
 */
public class Constants {

    /**
     * Debug build: turns logging on (LogUtil) and the Alipay sandbox.
     */
    public static boolean is_debug = false;

    /**
     * The numbers font of student ids, dates and prices; loaded by MyApplication from assets.
     */
    public static Typeface dingbold;

    /**
     * App key handed to NERtcEx.init for the video clock-in room.
     */
    public static final String NET_EASE_APPKEY = "hmm2c-nertc-appkey";
}
