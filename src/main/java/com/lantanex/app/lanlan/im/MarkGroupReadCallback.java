/*
 * Settles a MarkMessagesReadTask promise for a group chat. An error is logged with the peer id and
 * rejects with "-1", and success resolves 0.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMCallback;

class MarkGroupReadCallback implements V2TIMCallback {


    final MarkMessagesReadTask task;

    MarkGroupReadCallback(MarkMessagesReadTask task) {
        this.task = task;
    }

    @Override
    public void onError(int i, String s) {
        // This log text matches MarkC2CReadCallback's, so group and one-to-one failures read
        // alike.
        task.module.logIMStep("setReadMsg onError code = " + i + " desc = " + s + " id = " + task.peerId);
        task.promise.reject("-1", s);
    }

    @Override
    public void onSuccess() {
        task.module.logIMStep("setReadMsg onSuccess");
        task.promise.resolve(0);
    }
}
