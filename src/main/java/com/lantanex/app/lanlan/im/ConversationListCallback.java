/*
 * Resolves a request for one page of conversations. The SDK result is split into its finished
 * flag, next sequence and conversation list, and the module converts the conversations. All three
 * go into one map for the caller; errors reject with code "-1" and the SDK description.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

class ConversationListCallback implements V2TIMValueCallback<V2TIMConversationResult> {
    final GetConversationListEmitter emitter;

    ConversationListCallback(GetConversationListEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(V2TIMConversationResult result) {
        boolean isFinished = result.isFinished();
        long nextSeq = result.getNextSeq();
        List<V2TIMConversation> conversations = result.getConversationList();
        WritableArray convArray = emitter.module.handleConversationList(conversations);
        emitter.module.logIMStep("getConversationList onSuccess size = " + conversations.size() + " isFinished = " + isFinished + " nextSeq = " + nextSeq);

        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("isFinished", isFinished);
        // nextSeq is cast from long to int to fit putInt, which matches the int nextSeq parameter
        // that GetConversationListEmitter takes for a later page request.
        writableMap.putInt("nextSeq", (int) nextSeq);
        writableMap.putArray("convArray", convArray);

        emitter.promise.resolve(writableMap);
    }

    @Override
    public void onError(int code, String desc) {
        emitter.module.logIMStep("getConversationList onError code = " + code + " desc = " + desc);
        emitter.promise.reject("-1", desc);
    }
}
