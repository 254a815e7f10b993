/*
 * Settles the promise for a one-to-one history page fetched after FindMessageCallback has found
 * the anchor message. It reaches the module, promise and user id through that callback's emitter
 * field, and handles success and error the same way as the no-anchor history path.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.WritableArray;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

class C2CHistoryFallbackCallback implements V2TIMValueCallback<List<V2TIMMessage>> {
    final FindMessageCallback emitter;

    C2CHistoryFallbackCallback(FindMessageCallback emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(List<V2TIMMessage> msgList) {
        emitter.emitter.module.logIMStep("getC2CHistoryMessageList onSuccess size = " + msgList.size());
        // Same conversion as the no-anchor case, with 0 as the second argument.
        WritableArray array = emitter.emitter.module.dealwithMsgs(msgList, 0L);
        emitter.emitter.promise.resolve(array);
    }

    @Override
    public void onError(int code, String desc) {
        emitter.emitter.module.logIMStep("getC2CHistoryMessageList onError code = " + code + " desc = " + desc + " id = " + emitter.emitter.userId);
        emitter.emitter.promise.reject("-1", desc);
    }
}
