/*
 * Authorization listener that emits onUShareAuthStart to JavaScript when auth begins. It resolves
 * the promise with a map of evt, platform, code and, on completion, data for completion, error or
 * cancel. Errors and cancels resolve rather than reject, so callers branch on evt. The platform
 * number is the one the caller passed in, not derived from the SDK's media value.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class UmengAuthListener implements UMAuthListener {

    final UmengShareModule module;
    final int platform;
    final Promise promise;

    UmengAuthListener(UmengShareModule module, int platform, Promise promise) {
        this.module = module;

        this.platform = platform;
        this.promise = promise;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // Start only emits an event; the promise stays pending until one of the three outcome
        // callbacks runs.
        WritableMap result = Arguments.createMap();
        result.putInt("platform", platform);
        module.sendEvent("onUShareAuthStart", result);
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
        WritableMap result = Arguments.createMap();
        result.putString("evt", "onComplete");
        result.putInt("platform", platform);
        result.putInt("code", action);
        WritableMap dataResult = Arguments.createMap();
        // Every entry of the SDK's string map is copied into data under the same key.
        for(Map.Entry<String, String> entry : data.entrySet()){
            dataResult.putString(entry.getKey(), entry.getValue());
        }
        result.putMap("data", dataResult);
        promise.resolve(result);
    }

    @Override
    public void onError(SHARE_MEDIA media, int action, Throwable t) {
        WritableMap result = Arguments.createMap();
        result.putString("evt", "onError");
        result.putInt("platform", platform);
        result.putInt("code", action);
        promise.resolve(result);
    }

    @Override
    public void onCancel(SHARE_MEDIA media, int action) {
        WritableMap result = Arguments.createMap();
        result.putString("evt", "onCancel");
        result.putInt("platform", platform);
        result.putInt("code", action);
        promise.resolve(result);
    }

}
