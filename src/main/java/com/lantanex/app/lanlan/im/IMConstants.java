/*
 * Holds the log tag and a default error code shared by the IM module.
 */
package com.lantanex.app.lanlan.im;

public class IMConstants {
    public static final String TAG = "IMManagerModule";    
    public static int defaultErrorCode = 10004;
}
