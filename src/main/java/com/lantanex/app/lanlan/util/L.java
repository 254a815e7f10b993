package com.lantanex.app.lanlan.util;

import android.util.Log;

/**
 * Short-named logging helper.
 */
public class L {

    private L() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
