/*
 * Second step of an anchored one-to-one history fetch. It receives the result of looking up the
 * anchor message by id and, if the message is found, requests up to count history messages paged
 * from it. C2CHistoryFallbackCallback then resolves that result.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

class FindMessageCallback implements V2TIMValueCallback<List<V2TIMMessage>> {
    final FindMessagesEmitter emitter;
    final V2TIMMessageManager messageManager;

    FindMessageCallback(FindMessagesEmitter emitter, V2TIMMessageManager messageManager) {
        this.emitter = emitter;
        this.messageManager = messageManager;
    }

    @Override
    public void onSuccess(List<V2TIMMessage> msgList) {
        // A null or empty lookup result means the id matched nothing, so the promise is rejected
        // here and no history request is made.
        if (msgList == null || msgList.size() == 0) {
            emitter.promise.reject("-1", "找不到消息 msgId = " + emitter.msgId);
            return;
        }
        V2TIMMessage timMessage = msgList.get(0); // 需要翻页的消息
        // Passes this callback so the fallback can reach the original emitter's promise, module
        // and user id.
        messageManager.getC2CHistoryMessageList(emitter.userId, emitter.count, timMessage, new C2CHistoryFallbackCallback(this));
    }

    @Override
    public void onError(int code, String desc) {
        emitter.module.logIMStep("getC2CHistoryMessageList findMessages onError code = " + code + " desc = " + desc + " id = " + emitter.userId + " msgId = " + emitter.msgId);
        emitter.promise.reject("-1", desc);
    }
}
