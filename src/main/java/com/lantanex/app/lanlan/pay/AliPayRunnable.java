/*
 * Runs the Alipay SDK call on its own thread with the order string and turns the returned map into
 * a success or failure call on the provider's listener. The listener is therefore called on this
 * background thread.
 */
package com.lantanex.app.lanlan.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.d_2;

import java.util.Map;

class AliPayRunnable implements Runnable {
    final Activity activity;
    final AliPayProvider provider;
    final String orderString;

    AliPayRunnable(AliPayProvider aliPayProvider, Activity activity1, String payOrder) {
        provider = aliPayProvider;
        activity = activity1;
        orderString = payOrder;
    }

    @Override
    public void run() {
        //构造支付宝支付任务对象
        d_2 alipay = new d_2(activity);
        //调用支付接口，获取支付结果
        Map<String, String> result = alipay.c(orderString, true);

        PayResultParser payResult = new PayResultParser(result);
        payResult.getResult();
        // Any other status is logged under the tag ZFB and reported as a failure with the message
        // "failed".
        String resultStatus = payResult.getResultStatus();

        // 判断resultStatus 为"9000"则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            provider.listener.onSuccess(PayChannel.ALIPAY, "success");

        } else {
            Log.i("ZFB", resultStatus);
            provider.listener.onFailure(PayChannel.ALIPAY, "failed");
        }
    }
}
