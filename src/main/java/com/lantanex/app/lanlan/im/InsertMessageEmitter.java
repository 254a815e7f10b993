/*
 * When subscribed, it builds a text message from the given elements and writes it only to local
 * storage, as a group or one-to-one message depending on isGroup. The matching callback settles
 * the promise later, and the observable completes right after the insert is issued.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

class InsertMessageEmitter implements io.reactivex.ObservableOnSubscribe<Object> {
    final IMManagerModule module;
    final ReadableArray textElems;
    final Boolean isGroup;
    final String groupId;
    final String userId;
    final Promise promise;

    InsertMessageEmitter(IMManagerModule module, ReadableArray textElems, Boolean isGroup, String groupId, String userId, Promise promise) {
        this.module = module;
        this.textElems = textElems;
        this.isGroup = isGroup;
        this.groupId = groupId;
        this.userId = userId;
        this.promise = promise;
    }

    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> emitter) {
        V2TIMMessage v2TIMMessage = module.buildTextMessage(textElems);
        // isGroup is a Boolean that gets unboxed here, so a null value throws before anything is
        // inserted.
        if (isGroup) {
            V2TIMManager.getMessageManager().insertGroupMessageToLocalStorage(v2TIMMessage, groupId, userId, new InsertGroupMessageCallback(this));
        } else {
            V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(v2TIMMessage, groupId, userId, new InsertC2CMessageCallback(this));
        }
        emitter.onComplete();
    }
}
