/*
 * Builds the same outcome maps as UmengAuthListener: evt names the callback, platform echoes the
 * caller's value and code is the SDK action, with completion also carrying data. Unlike that
 * listener, it sends no start event to JavaScript. Errors resolve with evt "onError" instead of
 * rejecting.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Share flow authorization listener; start does nothing, and every outcome settles the promise.
 */
class UmengShareAuthListener implements UMAuthListener {

    final UmengShareModule module;
    final int platform;
    final Promise promise;

    UmengShareAuthListener(UmengShareModule module, int platform, Promise promise) {
        this.module = module;

        this.platform = platform;
        this.promise = promise;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
        WritableMap result = Arguments.createMap();
        result.putString("evt", "onComplete");
        result.putInt("platform", platform);
        result.putInt("code", action);
        WritableMap dataResult = Arguments.createMap();
        // Each key and value is copied as a string, so an SDK entry uid "42" arrives as data.uid =
        // "42".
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
        // The throwable is discarded; only the action code tells callers what failed.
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
