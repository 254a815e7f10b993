/*
 * Exposes WeChat Pay to JavaScript as WxPay. isSupported resolves whether the WeChat app is
 * installed. pay copies the JS parameters into a PayReq and sends it through the IWXAPI created in
 * the constructor.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

@ReactModule(name = "WxPay")
public class WxPayModule extends ReactContextBaseJavaModule {

    /**
     * Public and static, so code outside this module can reach it. Each pay call overwrites it
     * with the latest promise.
     */
    public static Promise promise;
    private IWXAPI api;

    public WxPayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        api = WXAPIFactory.createWXAPI(reactContext, null);
    }

    @ReactMethod
    public void isSupported(Promise promise) {
        promise.resolve(api.isWXAppInstalled());
    }

    @ReactMethod
    public void pay(ReadableMap param, Promise promise) {
        // pay itself never settles this promise; it only stores it before sending the request.
        WxPayModule.promise = promise;
        PayReq payReq = new PayReq();
        payReq.appId = param.getString("appId");
        payReq.partnerId = param.getString("partnerId");
        payReq.prepayId = param.getString("prepayId");
        payReq.packageValue = param.getString("package");
        payReq.nonceStr = param.getString("nonceStr");
        // timeStamp is read as an int and turned into a string, so 12345 becomes "12345". A value
        // outside the int range could not be read this way.
        payReq.timeStamp = param.getInt("timeStamp") + "";
        payReq.sign = param.getString("sign");
        api.sendReq(payReq);
    }

    @Override
    public String getName() {
        return "WxPay";
    }
}
