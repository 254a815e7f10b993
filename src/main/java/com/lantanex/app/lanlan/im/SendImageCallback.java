/*
 * Settles a SendImageTask's promise when the IM SDK reports the send result. Success resolves with
 * the message converted by the module's createMsg; an error rejects with the code as a string and
 * the description. Both outcomes are logged with the target, and progress updates are ignored.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

/**
 * SendImage callback delegate
 * */
class SendImageCallback implements V2TIMSendCallback<V2TIMMessage> { 
    final SendImageTask task;
    
    SendImageCallback(SendImageTask task) {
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

    @Override
    public void onProgress(int progress) {
        
    }
}
