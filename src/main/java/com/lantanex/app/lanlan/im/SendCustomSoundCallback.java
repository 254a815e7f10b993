/*
 * Settles a sound-message send that may carry custom data. Success resolves with the module's
 * bridge form of the sent message; failure rejects with the SDK code as a string and its
 * description. Progress updates are ignored.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

class SendCustomSoundCallback implements V2TIMSendCallback<V2TIMMessage> {
    final SendCustomSoundEmitter emitter;

    SendCustomSoundCallback(SendCustomSoundEmitter emitter) {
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
