/*
 * Bridges the push SDK's registration result to a JavaScript promise: on success it resolves with
 * the device token object, and on failure it rejects with code "-1" and a message that holds the
 * SDK's error code and text.
 */
package com.lantanex.app.lanlan.im.a;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.tencent.android.tpush.XGIOperateCallback;

class RegisterCallback implements XGIOperateCallback {
    final Promise promise;

    RegisterCallback(final Promise promise) {
        this.promise = promise;
    }

    @Override
    public void onSuccess(Object data, int flag) {
        Log.d("TPush", "注册成功，设备token为：" + data);
        promise.resolve(data);
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
        promise.reject("-1", "errCode=" + errCode + " msg=" + msg);
    }
}
