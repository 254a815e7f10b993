/*
 * When subscribed, asks the IM SDK to mark every message read and hands MarkAllReadCallback the
 * job of settling the React Native promise.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

class MarkAllReadTask implements ObservableOnSubscribe<Object> {


    final IMManagerModule module;
    final Promise promise;

    MarkAllReadTask(IMManagerModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<Object> tESubject) {
        V2TIMManager.getMessageManager().markAllMessageAsRead(new MarkAllReadCallback(this));
        // Completes with no items, so subscribers learn nothing from the stream; the outcome
        // arrives only through the promise.
        tESubject.onComplete();
    }
}
