/*
 * Second step of the anchored group history fetch: it receives the lookup result for the anchor
 * and, if anything is found, requests task.count messages from that message through
 * GroupHistoryCallback. An empty lookup resolves an empty array at once, and an error rejects with
 * -1.
 */
package com.tormevex.app.client.im;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

class GroupLocatorCallback implements TIMValueCallBack<List<TIMMessage>> {
    final GroupHistoryTask task;
    final TIMConversation conversation;

    GroupLocatorCallback(GroupHistoryTask task, TIMConversation conversation) {
        this.task = task;
        this.conversation = conversation;
    }

    @Override
    public void onSuccess(List<TIMMessage> msgs) {
        if (msgs.size() > 0) {
            TIMMessage msg = msgs.get(0);
            // Only the first result is used, because GroupHistoryTask sends a single locator.
            conversation.getMessage(task.count, msg, new GroupHistoryCallback(this));
        } else {
            //没有消息直接返回
            WritableArray wma = Arguments.createArray();
            task.promise.resolve(wma);
        }
    }

    @Override
    public void onError(int code, String desc) {
        task.promise.reject("-1", desc);
    }
}
