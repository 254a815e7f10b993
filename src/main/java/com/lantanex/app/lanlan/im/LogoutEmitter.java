/*
 * When subscribed, it asks the SDK to log out and completes the observable at once. The outcome
 * reaches the stored promise and module through LogoutCallback, which is handed this object.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMManager;

class LogoutEmitter implements io.reactivex.ObservableOnSubscribe<Object> {
    final IMManagerModule module;
    final Promise promise;

    LogoutEmitter(IMManagerModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> emitter) {
        V2TIMManager.getInstance().logout(new LogoutCallback(this));
        emitter.onComplete();
    }
}
