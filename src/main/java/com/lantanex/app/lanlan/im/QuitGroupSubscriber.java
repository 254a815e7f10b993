/*
 * Asks the IM SDK to leave one group when subscribed. The outcome reaches JavaScript only through
 * the promise, which QuitGroupCallback settles.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMManager;

class QuitGroupSubscriber implements io.reactivex.ObservableOnSubscribe<Object> {
    final IMManagerModule module;
    final String groupId;
    final Promise promise;

    QuitGroupSubscriber(IMManagerModule module, String groupId, final Promise promise) {
        this.module = module;
        this.groupId = groupId;
        this.promise = promise;
    }

    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> e) {
        V2TIMManager.getInstance().quitGroup(this.groupId, new QuitGroupCallback(this));
        // The observable completes right after the request is issued, not when the quit finishes.
        e.onComplete();

    }
}
