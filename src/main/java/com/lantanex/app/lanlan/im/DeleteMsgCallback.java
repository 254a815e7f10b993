/*
 * Settles a conversation-delete promise after logging the SDK outcome through the module. An error
 * rejects with "-1" and the SDK description, and success resolves true.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMCallback;

class DeleteMsgCallback implements V2TIMCallback {

    final DeleteConversationTask task;

    DeleteMsgCallback(DeleteConversationTask task) {
        this.task = task;
    }

    @Override
    public void onError(int i, String s) {
        task.module.logIMStep("deleteMsg onError code = " + i + " desc = " + s + " id = " + task.peerId);
        // The SDK's numeric code appears only in the log, because the rejection code is always
        // "-1".
        task.promise.reject("-1", s);
    }

    @Override
    public void onSuccess() {
        task.module.logIMStep("deleteMsg onSuccess");
        task.promise.resolve(true);
    }
}
