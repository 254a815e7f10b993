/*
 * Passes the result of a push-account deletion to a React Native promise. On failure it logs the
 * data and flag under the TPUSH tag, then rejects with code -1 and the push service's message. On
 * success it logs the same fields and resolves true.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.tencent.android.tpush.XGIOperateCallback;
import com.lantanex.app.lanlan.lifecycle.Logger;

/**
 * Delete push account callback delegate
 * */
class DeletePushAccountCallback implements XGIOperateCallback { 
    final Promise promise;
    final IMManagerModule module;
    
    DeletePushAccountCallback(IMManagerModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }
    @Override
    public void onFail(Object data, int flag, String msg) {
        Logger.debug("TPUSH", "deletePushAccount onFail, data:" + data + ", flag:" + flag);
        promise.reject("-1", msg);
    }

    @Override
    public void onSuccess(Object data, int flag) {
        Logger.debug("TPUSH", "deletePushAccount onSuccess, data:" + data + ", flag:" + flag);
        promise.resolve(true);
    }    
}
