/*
 * Starts a one-to-one history fetch when subscribed. With an empty msgId it asks for the latest
 * count messages directly; otherwise it first looks the message up by id and pages from it. SDK
 * callbacks that hold this object settle the promise later; nothing is resolved here.
 */
package com.lantanex.app.lanlan.im;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;

import java.util.ArrayList;
import java.util.List;

class FindMessagesEmitter implements io.reactivex.ObservableOnSubscribe<Object> {
    final IMManagerModule module;
    final String msgId;
    final String userId;
    final int count;
    final Promise promise;

    FindMessagesEmitter(IMManagerModule module, String msgId, String userId, int count, Promise promise) {
        this.module = module;
        this.msgId = msgId;
        this.userId = userId;
        this.count = count;
        this.promise = promise;
    }

    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> emitter) {
        V2TIMMessageManager messageManager = V2TIMManager.getMessageManager();

        if (TextUtils.isEmpty(msgId)) {
            messageManager.getC2CHistoryMessageList(userId, count, null, new C2CHistoryCallback(this));
        } else {
            List<String> findMessageIdList = new ArrayList<>();
            findMessageIdList.add(msgId);

            messageManager.findMessages(findMessageIdList, new FindMessageCallback(this, messageManager));
        }

        // Completes the observable as soon as the request is issued. The result arrives
        // asynchronously through the callbacks, so completion says nothing about success.
        emitter.onComplete();
    }
}
