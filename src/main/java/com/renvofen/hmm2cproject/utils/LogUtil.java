/*
 * Wraps android.util.Log so messages are written only while Constants.is_debug is true. The
 * one-argument overloads use the fixed tag "hmm2c", and the two-argument overloads take the
 * caller's tag.
 */
package com.renvofen.hmm2cproject.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "hmm2c";

    /**
     * Throws so the class is used only through its static methods, even when it is instantiated by
     * reflection.
     */
    private LogUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void i(String msg) {
        if (Constants.is_debug) Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (Constants.is_debug) Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (Constants.is_debug) Log.e(TAG, msg);
    }

    public static void v(String msg) {
        if (Constants.is_debug) Log.v(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (Constants.is_debug) Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (Constants.is_debug) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (Constants.is_debug) Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (Constants.is_debug) Log.v(tag, msg);
    }


}
