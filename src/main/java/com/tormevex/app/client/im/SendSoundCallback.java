/*
 * Completes the normal send path of SendSoundWithCustomTask: it resolves with the sent message
 * converted by createMsg, or rejects with the SDK error code turned into a string.
 */
package com.tormevex.app.client.im;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

class SendSoundCallback implements TIMValueCallBack<TIMMessage> {
    final SendSoundWithCustomTask task;

    SendSoundCallback(SendSoundWithCustomTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(TIMMessage timMessage) {
        task.promise.resolve(task.module.createMsg(timMessage));

    }

    @Override
    public void onError(int code, String desc) {
        task.promise.reject(Integer.valueOf(code).toString(), desc);

    }
}
