/*
 * Settles the logout promise at most once. The copied promise field is set to null after the first
 * onError or onSuccess, so any later callback returns early; success resolves 0 and failure
 * rejects with the SDK code as a string.
 */
package com.tormevex.app.client.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.TIMCallBack;

class LogoutCallback implements TIMCallBack {
    final LogoutTask task;
    Promise promise;

    LogoutCallback(final LogoutTask task) {
        this.task = task;
        promise  = this.task.promise;
    }

    @Override
    public void onError(int code, String desc) {
        if (promise == null)
            return;
        promise.reject(String.valueOf(code), desc);
        promise = null;
    }

    @Override
    public void onSuccess() {
        if (promise == null)
            return;
        task.promise.resolve(0);
        promise = null;
    }
}
