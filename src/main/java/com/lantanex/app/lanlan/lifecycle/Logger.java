/*
 * Wraps Logcat and the Logan file logger behind static level methods (verbose, debug, info, warn,
 * error). The static debugEnabled flag, set through setDebug, decides whether each call also goes
 * to android.util.Log. Overloads that take a code always pass the message and code to Logan. The
 * tag-and-message overloads without a code only go to Logcat. Convenience overloads fill in the
 * default tag, format the text, or turn a Throwable into its stack trace, then hand off to the
 * matching coded method. init configures Logan's storage, which the coded methods write into.
 */
package com.lantanex.app.lanlan.lifecycle;

import android.content.Context;
import android.util.Log;

import com.dianping.logan.Logan;
import com.dianping.logan.LoganConfig;

import java.io.File;
import java.util.Locale;

public class Logger {

    private final static String TAG = "VV_L";

    /**
     * Starts false, so nothing reaches Logcat until setDebug(true) is called; this flag never
     * affects the Logan writes.
     */
    private static boolean debugEnabled;
    public static final String EXCEPTION_TAG = "EXCEPTION";
    public static final int DEFAULT_CODE = 10011;

    public static void setDebug(boolean debugEnabled) {
        Logger.debugEnabled = debugEnabled;

    }

    /**
     * Logan's cache lives under the app's cache directory and its log files under the files
     * directory, each in a logan_v1 subfolder.
     */
    private static void initLogan(Context context) {
        LoganConfig config = new LoganConfig.Builder()
                .setCachePath(context.getCacheDir().getAbsolutePath() + File.separator + "logan_v1")
                .setPath(context.getFilesDir().getAbsolutePath() + File.separator + "logan_v1")
                .setEncryptKey16("0123456789012345".getBytes())
                .setEncryptIV16("0123456789012345".getBytes())
                .build();
        Logan.init(config);
    }


    public static void verbose(int code, String msg) {
        verbose(TAG, code, msg);
    }

    public static void verbose(final String tag, final int code, final String msg) {
        if (debugEnabled) {
            Log.v(tag, msg);
        }
        // Every coded level records through Logan.w with the code as the entry type, so in the
        // Logan file the level shows only through the code chosen.
        Logan.w(msg, code);
    }

    public static void warn(final String tag, final int code, final String msg) {
        if (debugEnabled) {
            Log.w(tag, msg);
        }
        Logan.w(msg, code);
    }

    public static void init(Context context) {
        initLogan(context);
    }

    /**
     * Overloads without a code write to Logcat only, and only in debug mode, so they leave no
     * trace in the Logan file.
     */
    public static void verbose(String tag, String msg) {
        if (debugEnabled) {
            Log.v(tag, msg);
        }
    }

    public static void debug(final String tag, final int code, final String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
        Logan.w(msg, code);
    }

    public static void info(final String tag, final int code, final String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
        Logan.w(msg, code);
    }

    /**
     * Formatting uses Locale.CHINA, so locale-sensitive patterns follow that locale; for example,
     * format "%d ms" with 1500 gives "1500 ms" before it is logged.
     */
    public static void verbose(final String tag, int code, String format, Object... args) {
        verbose(tag, code, String.format(Locale.CHINA, format, args));
    }

    public static void warn(final String tag, int code, String format, Object... args) {
        warn(tag, code, String.format(Locale.CHINA, format, args));
    }

    public static void warn(final int code, final String msg) {
        warn(TAG, code, msg);
    }

    public static void debug(final String tag, int code, String format, Object... args) {
        debug(tag, code, String.format(Locale.CHINA, format, args));
    }

    public static void debug(int code, String msg) {
        debug(TAG, code, msg);
    }

    public static void info(final String tag, int code, String format, Object... args) {
        info(tag, code, String.format(Locale.CHINA, format, args));
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(int code, String msg) {
        info(TAG, code, msg);
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    /**
     * The Throwable becomes its full stack trace text through Log.getStackTraceString and is
     * logged under EXCEPTION_TAG.
     */
    public static void error(final int code, final Throwable tr) {
        error(EXCEPTION_TAG, code, Log.getStackTraceString(tr));
    }

    public static void error(final String tag, final int code, final Throwable tr) {
        error(tag, code, Log.getStackTraceString(tr));
    }

    public static void error(String tag, int code, String msg) {
        if (debugEnabled) {
            Log.e(tag, msg);
        }
        Logan.w(msg, code);
    }

    public static void error(String tag, int code, String format, Object... args) {
        error(tag, code, String.format(Locale.CHINA, format, args));
    }

}
