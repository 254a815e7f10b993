/*
 * Deletes one conversation through the IM SDK when subscribed as an RxJava source. The
 * conversation id comes from the module's buildConversationId. DeleteMsgCallback reads this task's
 * fields to log the outcome and settle the React Native promise.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

class DeleteConversationTask implements ObservableOnSubscribe<Object> {

    final IMManagerModule module;
    final Boolean isGroup;
    final String peerId;
    final Promise promise;

    DeleteConversationTask(IMManagerModule module, Boolean isGroup, String peerId, Promise promise) {
        this.module = module;
        this.isGroup = isGroup;
        this.peerId = peerId;
        this.promise = promise;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<Object> emitter) {
        V2TIMManager.getConversationManager().deleteConversation(module.buildConversationId(isGroup, peerId), new DeleteMsgCallback(this));
        // The stream emits no items and only completes; the result travels through the promise
        // settled by the callback.
        emitter.onComplete();
    }
}
