/*
 * Starts payments from JavaScript through two channels. aliPay runs an Alipay PayTask inside a
 * Runnable handed to AsyncRunner and resolves a map holding the raw result and a state that is 1
 * when the result string equals "9000" and -1 otherwise. showVVPay sets the H5Helper URLs,
 * initialises PayManager with the app id and key, registers a callback that passes non-null H5
 * urls to the JavaScript callback, and shows the pay UI on the current activity.
 */
package com.tormevex.app.client.modules;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.talvinix.vvpay.H5Helper;
import com.talvinix.vvpay.PayManager;
import com.tormevex.app.client.pay.AlipayResult;
import com.tormevex.app.client.util.AsyncRunner;

import java.util.Map;

@ReactModule(name = "PayModule")
public class PayModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    public PayModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void aliPay(final String orderInfo, final Promise promise) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // getCurrentActivity is read when the runnable runs, not when aliPay is called.
                PayTask alipay = new PayTask(getCurrentActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                AlipayResult alipayResult = new AlipayResult(result);
                String resultInfo = alipayResult.getResult();
                Log.i("PayModule ZFB", resultInfo);
                WritableMap map = Arguments.createMap();
                // TextUtils.equals accepts a null result, which gives state -1.
                map.putInt("state", TextUtils.equals(resultInfo, "9000") ? 1 : -1);
                map.putString("result", resultInfo);
                // A failed payment is reported as state -1 through resolve, not through reject.
                promise.resolve(map);
            }
        };
        AsyncRunner.execute(payRunnable);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
    }

    @ReactMethod
    public void showVVPay(final String appId, final String appKey, final String vvpay_url, final String vvpay_h5_url, final String vvpay_h5_referer, final Callback cb) {
        try {
            Log.i("showVVPay", "appId=" + appId + ",apiUrl=" + vvpay_url + ",h5PayUrl=" + vvpay_h5_url + ",h5PayReferer=" + vvpay_h5_referer);
            H5Helper.setApiUrl(vvpay_url);
            H5Helper.setH5Referer(vvpay_h5_referer);
            H5Helper.setH5PayUrl(vvpay_h5_url);
            // The H5Helper URLs, init and the callback are all set before show opens the pay UI.
            PayManager.getInstance().init(getCurrentActivity(), appId, appKey);
            PayManager.getInstance().setCallback(new PayManager.H5ResultCallback() {
                @Override
                public void onH5Result(String url) {
                    // A result reaches JavaScript only when both cb and url are non-null; the url
                    // goes under "VVPayH5".
                    if (cb != null) {
                        if (url != null) {
                            WritableMap map = Arguments.createMap();
                            map.putString("VVPayH5", url);
                            cb.invoke(map);
                        }
                    }
                }
            });
            PayManager.getInstance().show(getCurrentActivity());
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during setup releases PayManager for the current activity, and the
            // JavaScript callback is not invoked.
            PayManager.getInstance().release(getCurrentActivity());
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public String getName() {
        return "PayModule";
    }
}
