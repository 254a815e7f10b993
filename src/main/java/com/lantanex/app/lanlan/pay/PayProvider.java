/*
 * Contract for a payment channel, generic in the request type it accepts; pay reports its outcome
 * through the given listener.
 */
package com.lantanex.app.lanlan.pay;

import android.app.Activity;

/**
 * 支付接口
 */

public interface PayProvider<T extends PayRequestBase> {

    void requestOrder(Activity activity, String url, T requestBase);

    void pay(Activity activity, String url, T requestBase, PayManager.PayListener listener);

    void release(Activity activity);
}
