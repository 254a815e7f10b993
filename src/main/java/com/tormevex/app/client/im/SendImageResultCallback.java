/*
 * Reports SendImageTask's plain image send to JavaScript: the sent message converted by createMsg,
 * or a rejection that carries the SDK error code as text.
 */
package com.tormevex.app.client.im;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

class SendImageResultCallback implements TIMValueCallBack<TIMMessage> {
    final SendImageTask task;

    SendImageResultCallback(SendImageTask task) {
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
