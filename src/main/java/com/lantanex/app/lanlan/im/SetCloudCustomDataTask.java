/*
 * Starts a cloud custom data update for one message. It wraps the message ID in a single-element
 * list and asks the IM SDK to find it. SetCloudCustomDataCallback then writes the data and settles
 * the promise. The RxJava source completes once the lookup is requested, not when the data is
 * stored.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Set cloud custom data
 * */
class SetCloudCustomDataTask implements io.reactivex.ObservableOnSubscribe<Object> { 
    final String msgId;
    final Promise promise;
    final IMManagerModule module;
    final String cloudData;
    
    SetCloudCustomDataTask(IMManagerModule module, String msgId, Promise promise, String cloudData) {
        this.module = module;
        this.msgId = msgId;
        this.promise = promise;
        this.cloudData = cloudData;
    }
    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> emitter) {
        V2TIMMessageManager msgManager = V2TIMManager.getMessageManager();
        List<String> idArr = new ArrayList<>();
        idArr.add(this.msgId);
        msgManager.findMessages(idArr, new SetCloudCustomDataCallback(this));
        emitter.onComplete();
    }
}
