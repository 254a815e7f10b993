/*
 * Settles a group history request. On success it logs the count, converts the messages using the
 * caller's sinceTime and resolves the array; on error it rejects with code "-1" and logs the group
 * id.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.WritableArray;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

class GroupHistoryCallback implements V2TIMValueCallback<List<V2TIMMessage>> {
    final MessageHistoryQuery emitter;

    GroupHistoryCallback(MessageHistoryQuery emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(List<V2TIMMessage> msgList) {
        emitter.module.logIMStep("getGroupHistoryMessageList onSuccess size = " + msgList.size());
        // sinceTime is a boxed value that gets unboxed here, so it must be non-null when this
        // callback runs.
        WritableArray array = emitter.module.dealwithMsgs(msgList, emitter.sinceTime.longValue());
        emitter.promise.resolve(array);
    }

    @Override
    public void onError(int code, String desc) {
        emitter.module.logIMStep("getGroupHistoryMessageList onError code = " + code + " desc = " + desc + " id = " + emitter.groupId);
        emitter.promise.reject("-1", desc);
    }
}
