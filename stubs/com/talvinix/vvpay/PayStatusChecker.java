// Stand-in for the VVPay SDK (com.talvinix.vvpay.PayStatusChecker): asks the pay server for an order's
// status. No order is paid here, so every query answers unpaid. The answer arrives on the main thread.
package com.talvinix.vvpay;

import android.os.Handler;
import android.os.Looper;

public class PayStatusChecker {
    public interface PayStatusListener {
        void onPayStatusChanged(String status, boolean retry);
    }

    private static final String STATUS_UNPAID = "unpaid";

    public static boolean isQuerying = false;

    private final PayStatusListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public PayStatusChecker(PayStatusListener listener) {
        this.listener = listener;
    }

    public void queryOrder(final String orderId) {
        if (isQuerying) {
            return;
        }
        isQuerying = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!isQuerying) {
                    return;
                }
                isQuerying = false;
                listener.onPayStatusChanged(STATUS_UNPAID, true);
            }
        });
    }
}
