/*
 * Settles a MarkAllReadTask promise after logging the SDK result. An error rejects with "-1" and
 * the SDK description, and success resolves 0.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMCallback;

class MarkAllReadCallback implements V2TIMCallback {

    final MarkAllReadTask task;

    MarkAllReadCallback(MarkAllReadTask task) {
        this.task = task;
    }

    @Override
    public void onError(int i, String s) {
        task.module.logIMStep("setAllMsgRead onError code = " + i + " desc = " + s);
        task.promise.reject("-1", s);
    }

    @Override
    public void onSuccess() {
        task.module.logIMStep("setAllMsgRead onSuccess");
        task.promise.resolve(0);
    }
}
