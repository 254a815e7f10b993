/*
 * Starts an IM join for one group when subscribed, passing an empty join message. The outcome
 * reaches JavaScript only through the promise, which JoinGroupCallback settles.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMManager;

class JoinGroupSubscriber implements io.reactivex.ObservableOnSubscribe<Object> {
    final IMManagerModule module;
    final String groupId;
    final Promise promise;

    JoinGroupSubscriber(IMManagerModule module, String groupId, final Promise promise) {
        this.module = module;
        this.groupId = groupId;
        this.promise = promise;
    }

    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> e) {
        V2TIMManager.getInstance().joinGroup(this.groupId, "", new JoinGroupCallback(this));
        // Completion is emitted as soon as the request is issued, before the SDK answers, so
        // observers learn nothing about success.
        e.onComplete();
    }
}
