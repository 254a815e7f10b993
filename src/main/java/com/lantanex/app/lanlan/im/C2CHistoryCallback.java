/*
 * Completes a one-to-one history request that had no anchor message. On success it logs the count,
 * has the module convert the messages into a bridge array and resolves it; on error it rejects
 * with code "-1" and the SDK description.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.WritableArray;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

class C2CHistoryCallback implements V2TIMValueCallback<List<V2TIMMessage>> {
    final FindMessagesEmitter emitter;

    C2CHistoryCallback(FindMessagesEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(List<V2TIMMessage> msgList) {
        emitter.module.logIMStep("getC2CHistoryMessageList onSuccess size = " + msgList.size());
        // Passes 0 as the second argument, where the group history path passes the caller's
        // sinceTime.
        WritableArray array = emitter.module.dealwithMsgs(msgList, 0L);
        emitter.promise.resolve(array);
    }

    @Override
    public void onError(int code, String desc) {
        emitter.module.logIMStep("getC2CHistoryMessageList onError code = " + code + " desc = " + desc + " id = " + emitter.userId);
        emitter.promise.reject("-1", desc);
    }
}
