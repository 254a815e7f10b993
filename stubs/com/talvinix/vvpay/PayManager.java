// Stand-in for the VVPay SDK (com.talvinix.vvpay.PayManager): the pay session singleton that carries the
// app's H5 callback; a cancelled pay reports "cancel" to it.
package com.talvinix.vvpay;

import android.app.Activity;

public class PayManager {
    public interface H5ResultCallback {
        void onMessage(String message);

        void onH5Result(String result);
    }

    private static PayManager instance;
    private H5ResultCallback callback;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void setCallback(H5ResultCallback callback) {
        this.callback = callback;
    }

    public H5ResultCallback getCallback() {
        return callback;
    }

    public void onPayCancel(Activity activity) {
        if (callback != null) {
            callback.onH5Result("cancel");
        }
    }
}
