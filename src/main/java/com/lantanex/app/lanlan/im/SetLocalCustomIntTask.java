/*
 * Looks up one message by ID so that SetLocalCustomIntCallback can store the caller's integer on
 * it and settle the promise. The ID goes in a single-element list because findMessages takes a
 * list. The RxJava source completes once the lookup is issued, before the value is written.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Set local custom int
 * */
class SetLocalCustomIntTask implements io.reactivex.ObservableOnSubscribe<Object> { 
    final String msgId;
    final Promise promise;
    final IMManagerModule module;
    final int intValue;
    
    SetLocalCustomIntTask(IMManagerModule module, String msgId, Promise promise, int intValue) {
        this.module = module;
        this.msgId = msgId;
        this.promise = promise;
        this.intValue = intValue;
    }
    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> emitter) {
        V2TIMMessageManager msgManager = V2TIMManager.getMessageManager();
        List<String> idArr = new ArrayList<>();
        idArr.add(this.msgId);
        msgManager.findMessages(idArr, new SetLocalCustomIntCallback(this));
        emitter.onComplete();
    }
}
