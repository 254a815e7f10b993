/*
 * Share result listener that resolves the promise with evt and platform. evt is "onComplete" for a
 * finished share and "onError" or "onCancel" otherwise. No code or error detail is included and
 * start is ignored, so JavaScript learns only which outcome happened and for which caller-given
 * platform.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class UmengShareListener implements UMShareListener {

    final UmengShareModule module;
    final int platform;
    final Promise promise;

    UmengShareListener(UmengShareModule module, int platform, Promise promise) {
        this.module = module;

        this.platform = platform;
        this.promise = promise;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onResult(SHARE_MEDIA media) {
        // onResult reports evt "onComplete", the same success name the auth listeners use.
        WritableMap result = Arguments.createMap();
        result.putString("evt", "onComplete");
        result.putInt("platform", platform);
        promise.resolve(result);
    }

    @Override
    public void onError(SHARE_MEDIA media, Throwable t) {
        WritableMap result = Arguments.createMap();
        result.putString("evt", "onError");
        result.putInt("platform", platform);
        promise.resolve(result);
    }

    @Override
    public void onCancel(SHARE_MEDIA media) {
        WritableMap result = Arguments.createMap();
        result.putString("evt", "onCancel");
        result.putInt("platform", platform);
        promise.resolve(result);
    }

}
