/*
 * Settles a local group message insertion. Success resolves with the module's bridge form of the
 * stored message; failure rejects with the SDK error code converted to a string plus its
 * description. Progress events are ignored.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

class InsertGroupMessageCallback implements V2TIMSendCallback<V2TIMMessage> {
    final InsertMessageEmitter emitter;

    InsertGroupMessageCallback(InsertMessageEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(V2TIMMessage message) {
        // Logs the group id held by InsertMessageEmitter for both outcomes.
        emitter.module.logIMStep("IM insertGroupMessageToLocalStorage onSuccess id = " + emitter.groupId);
        emitter.promise.resolve(emitter.module.createMsg(message));
    }

    @Override
    public void onError(int code, String desc) {
        emitter.module.logIMStep("IM insertGroupMessageToLocalStorage onError code = " + code + " desc = " + desc + " id = " + emitter.groupId);
        emitter.promise.reject("" + code, desc);
    }

    @Override
    public void onProgress(int progress) {

    }
}
