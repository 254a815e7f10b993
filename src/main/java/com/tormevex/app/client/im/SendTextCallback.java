/*
 * Completes the normal text send from SendTextTask, used when online is false: it resolves with
 * the sent message converted by createMsg, or rejects with the SDK code as a string.
 */
package com.tormevex.app.client.im;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

class SendTextCallback implements TIMValueCallBack<TIMMessage> {
    final SendTextTask task;

    SendTextCallback(SendTextTask task) {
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
