/*
 * Bridges payment requests from JavaScript under the name PayModule. aliPay wraps the order string
 * and the promise in an AlipayPayTask and hands it to TaskExecutor, so the bridge call returns at
 * once and the promise travels with the task.
 */
package com.lantanex.app.lanlan.modules;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.lantanex.app.lanlan.lifecycle.TaskExecutor;

/**
 * The annotation name and getName return the same string; React Native expects them to match, so
 * change both together.
 */
@ReactModule(name = "PayModule")
public class PayModule extends ReactContextBaseJavaModule implements ActivityEventListener {


    public PayModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
    @ReactMethod
    public void aliPay(String payInfo, Promise promise) {
        // PayModule.this is the enclosing instance, which lets the task reach the module after
        // aliPay has returned.
        Runnable r = new AlipayPayTask(PayModule.this, payInfo, promise);
        TaskExecutor.execute(r);
    }
    @ReactMethod
    public void showVVPay(String payInfo, String accesstoken,
                            final String score, final String out_trade_no, final String rsaContent, final Callback callback) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
    }

    @Override
    public String getName() {
        return "PayModule";
    }
}
