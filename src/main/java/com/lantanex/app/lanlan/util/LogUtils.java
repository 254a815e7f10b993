package com.lantanex.app.lanlan.util;

import android.util.Log;

/**
 * Logging helper.
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
