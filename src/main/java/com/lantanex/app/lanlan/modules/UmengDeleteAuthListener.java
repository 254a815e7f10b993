/*
 * Listener for removing a platform authorization. It emits onUShareDeleteAuthStart at start and
 * resolves the promise with evt and platform on completion or error. Any data returned on
 * completion and the error throwable are dropped, and no outcome rejects.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class UmengDeleteAuthListener implements UMAuthListener {

    final UmengShareModule module;
    final int platform;
    final Promise promise;

    UmengDeleteAuthListener(UmengShareModule module, int platform, Promise promise) {
        this.module = module;

        this.platform = platform;
        this.promise = promise;
    }

    /**
     * The promise is not settled here; one of the three outcome callbacks must follow.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {
        WritableMap result = Arguments.createMap();
        result.putInt("platform", platform);
        module.sendEvent("onUShareDeleteAuthStart", result);
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
        WritableMap result = Arguments.createMap();
        result.putString("evt", "onComplete");
        result.putInt("platform", platform);
        promise.resolve(result);
    }

    @Override
    public void onError(SHARE_MEDIA media, int action, Throwable t) {
        WritableMap result = Arguments.createMap();
        result.putString("evt", "onError");
        result.putInt("platform", platform);
        promise.resolve(result);
    }

    @Override
    public void onCancel(SHARE_MEDIA media, int action) {
        WritableMap result = Arguments.createMap();
        result.putString("evt", "onCancel");
        result.putInt("platform", platform);
        // Cancel is the only outcome of this listener that reports the action code.
        result.putInt("code", action);
        promise.resolve(result);
    }

}
