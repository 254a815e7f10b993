/*
 * Holds one shared PayManager and a static provider. getInstance builds a new AliPayProvider on
 * every call for ALIPAY, so pay and release use the provider from the latest getInstance call.
 */
package com.lantanex.app.lanlan.pay;

import android.app.Activity;

/**
 * 支付管理器
 */
public class PayManager {
    public static PayManager instance;
    public static PayProvider provider;
    public PayChannel channel;

    private PayManager() {

    }

    public static PayManager getInstance(PayChannel channel) {
        if (instance == null) {
            instance = new PayManager();
        }
        instance.createProvider(channel);
        return instance;
    }


    private PayProvider createProvider(PayChannel channel) {
        if (PayChannel.ALIPAY == channel) {
            provider = new AliPayProvider();
        }
        return provider;
    }

    public void release(Activity activity, String oderId) {
        provider.release(activity);
    }

    /**
     * The provider is used as a raw type; AliPayProvider casts requestBase to PayOrderInfo, so
     * passing any other PayRequestBase throws ClassCastException.
     */
    public void pay(Activity activity, String requestUrl, PayRequestBase requestBase, PayListener listener) {
        provider.pay(activity, requestUrl, requestBase, listener);
    }

    public interface PayListener {

        void onSuccess(PayChannel channel, String msg);

        void onFailure(PayChannel channel, String errMsg);
    }


}
