/*
 * Looks up one message by ID so that SetLocalCustomDataCallback can write the caller's local
 * custom data string to it and settle the promise. The ID goes in a single-element list because
 * findMessages takes a list. The RxJava source completes right after the lookup is issued, before
 * the data is written.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Set local custom data
 * */
class SetLocalCustomDataTask implements io.reactivex.ObservableOnSubscribe<Object> { 
    final String msgId;
    final Promise promise;
    final IMManagerModule module;
    final String customData;
    
    SetLocalCustomDataTask(IMManagerModule module, String msgId, Promise promise, String customData) {
        this.module = module;
        this.msgId = msgId;
        this.promise = promise;
        this.customData = customData;
    }
    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> emitter) {
        V2TIMMessageManager msgManager = V2TIMManager.getMessageManager();
        List<String> idArr = new ArrayList<>();
        idArr.add(this.msgId);
        msgManager.findMessages(idArr, new SetLocalCustomDataCallback(this));
        emitter.onComplete();
    }
}
