package com.lantanex.app.lanlan.im.a;

import android.os.Build;

/**
 * Phone maker checks used to pick the vendor push channel.
 */
public class DeviceBrand {
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
