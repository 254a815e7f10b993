/*
 * Middle step of a revoke: the locator lookup from RevokeMessageTask lands here, the first message
 * found is revoked through the same conversation, and RevokeResultCallback receives the found list
 * so it can convert that message for the promise.
 */
package com.tormevex.app.client.im;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

/**
 * Revokes the first located message; an empty result rejects the promise.
 */
class RevokeFindCallback implements TIMValueCallBack<List<TIMMessage>> {
    final RevokeMessageTask task;
    final TIMConversation conversation;

    RevokeFindCallback(RevokeMessageTask task, TIMConversation conversation) {
        this.task = task;
        this.conversation = conversation;
    }

    @Override
    public void onError(int code, String desc) {
        task.promise.reject("-1", desc);
    }

    @Override
    public void onSuccess(final List<TIMMessage> msgs) {
        if (msgs.isEmpty()) {
            task.promise.reject("-1", "message not found");
            return;
        }
        // The whole list is passed on, and RevokeResultCallback reads element 0 again after the
        // revoke succeeds.
        conversation.revokeMessage(msgs.get(0), new RevokeResultCallback(this, msgs));
    }
}
