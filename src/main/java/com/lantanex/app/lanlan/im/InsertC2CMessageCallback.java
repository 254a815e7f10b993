/*
 * Settles a local one-to-one message insertion. Success resolves with the module's bridge form of
 * the stored message; failure rejects with the SDK error code as a string and its description.
 * Progress events are ignored.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

class InsertC2CMessageCallback implements V2TIMSendCallback<V2TIMMessage> {
    final InsertMessageEmitter emitter;

    InsertC2CMessageCallback(InsertMessageEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(V2TIMMessage message) {
        emitter.module.logIMStep("IM insertC2CMessageToLocalStorage onSuccess id = " + emitter.groupId);
        emitter.promise.resolve(emitter.module.createMsg(message));
    }

    @Override
    public void onError(int code, String desc) {
        emitter.module.logIMStep("IM insertC2CMessageToLocalStorage onError code = " + code + " desc = " + desc + " id = " + emitter.groupId);
        // Unlike the history callbacks, which always reject with "-1", this passes the SDK's own
        // code through.
        emitter.promise.reject("" + code, desc);
    }

    @Override
    public void onProgress(int progress) {

    }
}
