/*
 * Settles a plain sound-message send. Success resolves with the module's bridge form of the
 * message; failure rejects with the SDK code as a string plus its description. Progress is
 * ignored, and the log text is the same as on the custom-sound path.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

class SendSoundCallback implements V2TIMSendCallback<V2TIMMessage> {
    final SendSoundEmitter emitter;

    SendSoundCallback(SendSoundEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(V2TIMMessage msg) {
        emitter.module.logIMStep("IM sendSoundWithCustom onSuccess id = " + emitter.id);
        emitter.promise.resolve(emitter.module.createMsg(msg));
    }

    @Override
    public void onError(int code, String desc) {
        emitter.module.logIMStep("IM sendSoundWithCustom onError code = " + code + " desc = " + desc + " id = " + emitter.id);
        emitter.promise.reject("" + code, desc);
    }

    @Override
    public void onProgress(int progress) {

    }
}
