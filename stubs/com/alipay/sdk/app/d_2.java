// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask, obfuscated as d_2): payV2 is c(String, boolean).
// No cashier runs here, so an order comes back unpaid (resultStatus 6001, the user left the cashier)
// unless a test's own call to answer(..) sets what the cashier answers next.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class d_2 {
    private static String nextStatus = "6001";
    private static boolean nextEmpty;

    private final Activity activity;

    public d_2(Activity activity) {
        this.activity = activity;
    }

    /** What the cashier answers to the next order: a resultStatus, or null for a result without one. */
    public static synchronized void answer(String resultStatus) {
        nextStatus = resultStatus;
        nextEmpty = resultStatus == null;
    }

    /** payV2: blocks while the cashier runs, then gives resultStatus, result and memo. */
    public Map<String, String> c(String orderInfo, boolean showLoading) {
        String status;
        boolean empty;
        synchronized (d_2.class) {
            status = nextStatus;
            empty = nextEmpty;
            nextStatus = "6001";
            nextEmpty = false;
        }
        Map<String, String> result = new HashMap<>();
        if (empty) {
            return result;
        }
        if (orderInfo == null || orderInfo.isEmpty()) {
            status = "4000";
        }
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "" : ("6001".equals(status) ? "user cancelled" : "order not paid"));
        result.put("result", "9000".equals(status)
                ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\"" + tradeNo(orderInfo) + "\"}}"
                : "");
        return result;
    }

    private static String tradeNo(String orderInfo) {
        for (String part : orderInfo.split("&")) {
            int i = part.indexOf('=');
            if (i > 0 && part.substring(0, i).equals("out_trade_no")) {
                return part.substring(i + 1);
            }
        }
        return "";
    }
}
