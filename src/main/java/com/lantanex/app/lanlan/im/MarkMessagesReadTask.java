/*
 * Marks one chat's messages read when subscribed as an RxJava source. isGroup chooses the group or
 * one-to-one SDK call, and each call gets its own callback class. Both callbacks log through the
 * module and settle this task's shared promise.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

class MarkMessagesReadTask implements ObservableOnSubscribe<Object> {

    final IMManagerModule module;
    final Boolean isGroup;
    final String peerId;
    final Promise promise;

    MarkMessagesReadTask(IMManagerModule module, Boolean isGroup, String peerId, Promise promise) {
        this.module = module;
        this.isGroup = isGroup;
        this.peerId = peerId;
        this.promise = promise;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<Object> tESubject) {
        V2TIMMessageManager manager = V2TIMManager.getMessageManager();
        // isGroup is a boxed Boolean, so a null value throws a NullPointerException on unboxing,
        // before any SDK call.
        if (isGroup) {
            manager.markGroupMessageAsRead(peerId, new MarkGroupReadCallback(this));
        } else {
            manager.markC2CMessageAsRead(peerId, new MarkC2CReadCallback(this));
        }
        // The emitter completes as soon as the call is issued, so the callback's promise is the
        // only result.
        tESubject.onComplete();
    }
}
