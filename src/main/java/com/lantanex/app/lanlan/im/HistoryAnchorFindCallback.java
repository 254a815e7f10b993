/*
 * Resolves an anchored history request once the anchor message lookup returns. The first found
 * message becomes the anchor for a group history fetch of query.count messages. That second stage
 * is handed to GroupHistoryFallbackCallback, which gets this object and so reaches the query and
 * its promise. A lookup that finds nothing, or an SDK error, rejects the promise with code "-1".
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

class HistoryAnchorFindCallback implements V2TIMValueCallback<List<V2TIMMessage>> {
    final MessageHistoryQuery query;
    final V2TIMMessageManager messageManager;

    HistoryAnchorFindCallback(MessageHistoryQuery query, V2TIMMessageManager messageManager) {
        this.query = query;
        this.messageManager = messageManager;
    }

    @Override
    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
        // A null or empty result means the msgId matched nothing locally, so the request ends here
        // with a rejection that names the id.
        if (v2TIMMessages == null || v2TIMMessages.size() == 0) {
            query.promise.reject("-1", "找不到消息 msgId = " + query.msgId);
            return;
        }
        // Only the first match is used, because the lookup was made with a single id.
        V2TIMMessage message = v2TIMMessages.get(0);
        messageManager.getGroupHistoryMessageList(query.groupId, query.count, message, new GroupHistoryFallbackCallback(this));
    }

    @Override
    public void onError(int code, String desc) {
        query.module.logIMStep("getGroupHistoryMessageList findMessages onError code = " + code + " desc = " + desc + " id = " + query.groupId + " msgId = " + query.msgId);
        query.promise.reject("-1", desc);
    }
}
