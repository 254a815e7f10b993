// Stand-in for react-native-device-info's com.learnium.RNDeviceInfo.RNDeviceModule: only the
// static getIMEI the app calls, read from Android's TelephonyManager.
package com.learnium.RNDeviceInfo;

import android.content.Context;
import android.telephony.TelephonyManager;

public class RNDeviceModule {

    /**
     * The device IMEI, or null when there is no telephony or the app may not read it.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getImei();
        } catch (SecurityException e) {
            return null;
        }
    }
}
