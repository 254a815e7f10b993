package com.lantanex.app.lanlan.trtc.camera;

import com.lantanex.app.lanlan.lifecycle.Logger;

/**
 * Writes the video room's log lines to the app's log file through Logger.
 */
public class LoganReflector {
    private static final String TAG = "TRTC";

    public static void writeLog(String msg, int code) {
        Logger.debug(TAG, code, msg);
    }
}
