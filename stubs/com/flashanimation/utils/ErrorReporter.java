// Stand-in for the flash animation library's error reporter (com.flashanimation.utils.ErrorReporter):
// writes the report to the log.
package com.flashanimation.utils;

import android.util.Log;

public class ErrorReporter {

    public static void report(String message) {
        Log.e("FlashAnimation", message);
    }
}
