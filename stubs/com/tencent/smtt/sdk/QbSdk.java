// Stand-in for the Tencent X5 / TBS SDK (com.tencent.smtt.sdk.QbSdk): the X5 web core is native
// code downloaded by the SDK, so none is ever available here; init reports that on the main
// thread, as the SDK does on a device without the core (web views then use the system WebView).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCoreInitFinished();
                    callback.onViewInitFinished(false);
                }
            }
        });
    }
}
