/*
 * Runs as an RxJava observable source. It logs the step, resolves the promise with the user ID the
 * IM SDK reports as logged in, and completes without emitting any item, so subscribers only ever
 * see completion.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * Get login user id
 * */
class GetLoginUserTask implements io.reactivex.ObservableOnSubscribe<Object> { 
    final Promise promise;
    final IMManagerModule module;
    
    GetLoginUserTask(IMManagerModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }
    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> emitter) {
        module.logIMStep("getIMLoginUser");
        promise.resolve(V2TIMManager.getInstance().getLoginUser());
        emitter.onComplete();
    }
}
