/*
 * Completes the online-only image send path of SendImageWithCustomTask, used when online is true.
 * It reports the same way: createMsg output on success, and the SDK code as text on error.
 */
package com.tormevex.app.client.im;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

class SendImageOnlineCallback implements TIMValueCallBack<TIMMessage> {
    final SendImageWithCustomTask task;

    SendImageOnlineCallback(SendImageWithCustomTask task) {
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
