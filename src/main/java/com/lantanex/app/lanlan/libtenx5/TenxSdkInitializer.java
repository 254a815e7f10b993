package com.lantanex.app.lanlan.libtenx5;

import android.content.Context;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Starts the Tencent X5 (TBS) web core; without it web views use the system WebView.
 */
public class TenxSdkInitializer {

    private static final String TAG = "TenxSdkInitializer";

    public static void init(Context context) {
        QbSdk.initX5Environment(context.getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.i(TAG, "x5 core init finished");
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                Log.i(TAG, "x5 view init finished, x5 core: " + isX5);
            }
        });
    }
}
