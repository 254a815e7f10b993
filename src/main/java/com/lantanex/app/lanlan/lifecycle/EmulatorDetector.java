package com.lantanex.app.lanlan.lifecycle;

import android.content.Context;
import android.os.Build;

/**
 * Tells emulators apart from phones by the values the system build reports.
 */
public class EmulatorDetector {

    /**
     * True when the build values are those of an Android emulator image (the SDK emulator,
     * Genymotion and the like).
     */
    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.startsWith("sdk")
                || Build.PRODUCT.contains("google_sdk")
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE);
    }

    /**
     * True when the device's preferred ABI is x86 or x86_64.
     */
    public static boolean isX86Device(Context context) {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 && abis[0] != null && abis[0].startsWith("x86");
    }

    /**
     * The stricter check: an emulator image, or an x86 device (PC-hosted Android players run x86).
     */
    public static boolean checkEmulator(Context context) {
        return isEmulator(context) || isX86Device(context);
    }
}
