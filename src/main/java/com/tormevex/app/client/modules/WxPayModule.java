/*
 * Starts WeChat Pay requests from JavaScript through an IWXAPI created in the constructor.
 * isSupported resolves whether the WeChat app is installed. pay copies the order fields from the
 * JS map into a PayReq and sends it, storing the promise in the public static field instead of
 * settling it.
 */
package com.tormevex.app.client.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

@ReactModule(name = WxPayModule.NAME)
public class WxPayModule extends ReactContextBaseJavaModule {
    public static final String NAME = "WxPay";
    /**
     * The field is static, so it is shared by every instance and replaced on each pay call; pay
     * itself leaves the promise unsettled.
     */
    public static Promise promise;
    private IWXAPI api;

    public WxPayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The app id argument is null here; each request carries its own appId taken from the
        // options.
        api = WXAPIFactory.createWXAPI(reactContext, null);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void isSupported(Promise promise) {
        promise.resolve(api.isWXAppInstalled());
    }

    @ReactMethod
    public void pay(ReadableMap options, Promise promise) {
        WxPayModule.promise = promise;
        PayReq payReq = new PayReq();
        payReq.appId = options.getString("appId");
        payReq.partnerId = options.getString("partnerId");
        payReq.prepayId = options.getString("prepayId");
        payReq.packageValue = options.getString("package");
        payReq.nonceStr = options.getString("nonceStr");
        // timeStamp arrives as a JS number read as an int and is turned into a string, so 1234
        // becomes "1234".
        payReq.timeStamp = options.getInt("timeStamp") + "";
        payReq.sign = options.getString("sign");

        api.sendReq(payReq);
    }
}
