/*
 * Runs one payment request with the order string and reports the outcome to JavaScript as a map
 * holding an int state and the raw status string.
 */
package com.lantanex.app.lanlan.modules;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.lantanex.app.lanlan.pay.PayResultParser;

import java.util.Map;

class AlipayPayTask implements Runnable {
    final PayModule module;
    final String orderInfo;
    final Promise promise;

    AlipayPayTask(PayModule module, String orderInfo, Promise promise) {
        this.module = module;
        this.orderInfo = orderInfo;
        this.promise = promise;
    }

    @Override
    public void run() {
        // A d_2 instance is built around the current activity, and its c method is called with the
        // order string and true; PayResultParser then reads the returned map.
        com.alipay.sdk.app.d_2 alipay = new com.alipay.sdk.app.d_2(this.module.getCurrentActivity());
        Map<String, String> result = alipay.c(this.orderInfo, true);
        PayResultParser parser = new PayResultParser(result);
        String info = parser.getResultStatus();
        // String concatenation logs a null status as the text "null" instead of throwing.
        Log.i("PayModule ZFB", "" + info);
        WritableMap payMap = Arguments.createMap();
        // Only an exact "9000" status gives state 1, and any other status, null included, gives
        // -1, while result still carries the raw text.
        int state = TextUtils.equals(info, "9000") ? 1 : -1;
        payMap.putInt("state", state);
        payMap.putString("result", info);
        promise.resolve(payMap);
    }
}
