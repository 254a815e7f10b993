// Stand-in for the VVPay SDK (com.talvinix.vvpay.PayStatusChecker): asks the pay server for an order's
// status. The server here is an in-memory record of paid orders: an order is unpaid unless a test's own
// call to markPaid(orderId) recorded its payment. The answer arrives on the main thread.
package com.talvinix.vvpay;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class PayStatusChecker {
    public interface PayStatusListener {
        void onPayStatusChanged(String status, boolean retry);
    }

    public static final String STATUS_PAID = "paid";
    public static final String STATUS_UNPAID = "unpaid";

    public static boolean isQuerying = false;
    private static final Set<String> paidOrders = new HashSet<>();

    private final PayStatusListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public PayStatusChecker(PayStatusListener listener) {
        this.listener = listener;
    }

    public static synchronized void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    public void queryOrder(final String orderId) {
        if (isQuerying) {
            return;
        }
        isQuerying = true;
        final boolean paid;
        synchronized (PayStatusChecker.class) {
            paid = orderId != null && paidOrders.contains(orderId);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!isQuerying) {
                    return;
                }
                isQuerying = false;
                listener.onPayStatusChanged(paid ? STATUS_PAID : STATUS_UNPAID, !paid);
            }
        });
    }
}
