/*
 * Settles a text-message send. Success resolves with the module's bridge form of the sent message;
 * failure rejects with the SDK code as a string and its description. Progress callbacks are
 * ignored.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

class SendTextCallback implements V2TIMSendCallback<V2TIMMessage> {
    final SendTextEmitter emitter;

    SendTextCallback(SendTextEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(V2TIMMessage message) {
        emitter.module.logIMStep("IM sendText onSuccess id = " + emitter.id);
        emitter.promise.resolve(emitter.module.createMsg(message));
    }

    @Override
    public void onError(int code, String desc) {
        emitter.module.logIMStep("IM sendText onError code = " + code + " desc = " + desc + " id = " + emitter.id);
        emitter.promise.reject("" + code, desc);
    }

    @Override
    public void onProgress(int progress) {

    }
}
