// Stand-in for the Agora RTC SDK (io.agora.rtc.internal.Logging): the SDK's logger, written to android.util.Log.
package io.agora.rtc.internal;

import android.util.Log;

public class Logging {
    public static void e(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
