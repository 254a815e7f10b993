// Stand-in for Umeng common SDK (com.umeng.commonsdk.UMConfigure): pre-init and init do nothing
// here. The OAID comes from the device's OAID service in the original; here it is whatever
// setOaid gave (absent by default), delivered on a worker thread as the SDK does. Without an
// OAID the listener is not called, like the SDK on a device without the service.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile String sOaid;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    /** The device's OAID (null: the device has no OAID service). */
    public static void setOaid(String oaid) {
        sOaid = oaid;
    }

    public static void getOaid(Context context, final OnGetOaidListener listener) {
        if (context == null || listener == null) {
            throw new IllegalArgumentException("context and listener are required");
        }
        final String oaid = sOaid;
        if (oaid == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onGetOaid(oaid);
            }
        }, "umeng-oaid").start();
    }
}
