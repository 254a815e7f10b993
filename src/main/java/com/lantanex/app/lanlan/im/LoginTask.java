/*
 * Starts an IM login from an RxJava source. It keeps the credentials, the push registration fields
 * and the promise so LoginCallback can read them when the SDK answers. The source completes as
 * soon as login is requested, before any result arrives. Completion therefore does not mean the
 * user is logged in; only the promise reports the outcome.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * Login
 * */
class LoginTask implements io.reactivex.ObservableOnSubscribe<Object> { 
    final String userSig;
    final String userId;
    final int appId;
    final int accountType;
    final int sessionFlags;
    final Promise promise;
    final IMManagerModule module;
    
    LoginTask(IMManagerModule module, String userId, String userSig, int appId, int accountType, int sessionFlags, Promise promise) {
        this.module = module;
        this.userId = userId;
        this.userSig = userSig;
        this.appId = appId;
        this.accountType = accountType;
        this.sessionFlags = sessionFlags;
        this.promise = promise;
    }
    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> emitter) {
        V2TIMManager.getInstance().login(this.userId, this.userSig, new LoginCallback(this));
        emitter.onComplete();
    }
}
