/*
 * Handles the server's reply to an Alipay order request. A failure goes to the provider's listener
 * under ALIPAY, a non-empty reply goes to startAlipay, and an empty reply or any exception from
 * startAlipay shows a toast. The listener is set in AliPayProvider.pay, so the provider must go
 * through pay before this callback fires.
 */
package com.lantanex.app.lanlan.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lantanex.app.lanlan.lifecycle.PayClient;
import com.lantanex.app.lanlan.lifecycle.ToastUtils;

class AliPayCallback implements PayClient.PayCallback {
    final Activity activity;
    final AliPayProvider provider;

    AliPayCallback(AliPayProvider payProvider, Activity activity1) {
        provider = payProvider;
        activity = activity1;
    }

    @Override
    public void onFailure(int statusCode, String error) {
        provider.listener.onFailure(PayChannel.ALIPAY, error);
    }

    @Override
    public void onSuccess(String content) {
        try {
            Log.i("AILI", " onSuccess" + content);
            if (!TextUtils.isEmpty(content)) {
                provider.startAlipay(activity, content);
            } else {
                ToastUtils.showToast(activity, "请求订单号失败");
            }
        } catch (Exception e) {
            ToastUtils.showToast(activity, "请求订单号失败");
        }
    }
}
