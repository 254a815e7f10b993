/*
 * Completes SendTextTask's online-only send, used when online is true, and reports the same way:
 * createMsg output on success and the SDK error code as text on failure.
 */
package com.tormevex.app.client.im;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

class SendTextOnlineCallback implements TIMValueCallBack<TIMMessage> {
    final SendTextTask task;

    SendTextOnlineCallback(SendTextTask task) {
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
