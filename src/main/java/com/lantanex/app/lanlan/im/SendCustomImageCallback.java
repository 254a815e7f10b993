/*
 * Settles a SendCustomImageTask's promise once the IM SDK finishes sending. Success logs the
 * target and resolves with the sent message converted by the module's createMsg. Failure logs the
 * code, description and target, then rejects with the code as a string.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

/**
 * SendImageWithCustom callback delegate
 * */
class SendCustomImageCallback implements V2TIMSendCallback<V2TIMMessage> { 
    final SendCustomImageTask task;
    
    SendCustomImageCallback(SendCustomImageTask task) {
        this.task = task;
    }
    @Override
    public void onSuccess(V2TIMMessage v2TIMMessage) {
        this.task.module.logIMStep("IM sendImageWithCustom onSuccess id = " + this.task.target);
        this.task.promise.resolve(this.task.module.createMsg(v2TIMMessage));
    }

    @Override
    public void onError(int code, String desc) {
        this.task.module.logIMStep("IM sendImageWithCustom onError code = "+ code + " desc = " + desc + " id = " + this.task.target);
        this.task.promise.reject(String.valueOf(code), desc);
    }

    /**
     * Upload progress is ignored; the promise settles only on success or error.
     */
    @Override
    public void onProgress(int progress) {
        
    }
}
