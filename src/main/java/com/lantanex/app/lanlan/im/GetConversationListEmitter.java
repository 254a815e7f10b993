/*
 * When subscribed, it requests one page of at most count conversations starting at nextSeq and
 * completes at once. ConversationListCallback later resolves or rejects the stored promise using
 * this object's module.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMManager;

class GetConversationListEmitter implements io.reactivex.ObservableOnSubscribe<Object> {
    final IMManagerModule module;
    final int nextSeq;
    final int count;
    final Promise promise;

    GetConversationListEmitter(IMManagerModule module, int nextSeq, int count, Promise promise) {
        this.module = module;
        this.nextSeq = nextSeq;
        this.count = count;
        this.promise = promise;
    }

    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> emitter) {
        V2TIMManager.getConversationManager().getConversationList(nextSeq, count, new ConversationListCallback(this));
        emitter.onComplete();
    }
}
