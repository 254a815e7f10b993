/*
 * Settles a group history page fetched after an anchor-message lookup. It reaches the module,
 * promise, group id and sinceTime through HistoryAnchorFindCallback's query field; handling
 * matches GroupHistoryCallback.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.WritableArray;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

class GroupHistoryFallbackCallback implements V2TIMValueCallback<List<V2TIMMessage>> {
    final HistoryAnchorFindCallback emitter;

    GroupHistoryFallbackCallback(HistoryAnchorFindCallback emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(List<V2TIMMessage> msgList) {
        emitter.query.module.logIMStep("getGroupHistoryMessageList onSuccess size = " + msgList.size());
        // The sinceTime from the original query still applies to the page fetched from the anchor.
        WritableArray array = emitter.query.module.dealwithMsgs(msgList, emitter.query.sinceTime.longValue());
        emitter.query.promise.resolve(array);
    }

    @Override
    public void onError(int code, String desc) {
        emitter.query.module.logIMStep("getGroupHistoryMessageList onError code = " + code + " desc = " + desc + " id = " + emitter.query.groupId);
        emitter.query.promise.reject("-1", desc);
    }
}
