/*
 * Sends a plain image message, created from a local file path, to a user or a group as chosen by
 * isGroup. Delivery is not limited to online users. Only SendImageCallback settles the promise;
 * the RxJava source completes as soon as the send is issued.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;

/**
 * IMManager send image
 * */
class SendImageTask implements io.reactivex.ObservableOnSubscribe<Object> { 
    final Promise promise;
    
    final IMManagerModule module;
    
    final Boolean isGroup;
    
    final String target;
    
    final String imagePath;
    
    SendImageTask(IMManagerModule module, String imagePath, Boolean isGroup, String target, Promise promise) {
        this.module = module;
        this.imagePath = imagePath;
        this.isGroup = isGroup;
        this.target = target;
        this.promise = promise;
    }
    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> emitter) {
        V2TIMMessageManager msgManager = V2TIMManager.getMessageManager();
        V2TIMMessage imageMsg = msgManager.createImageMessage(this.imagePath);
        // 获取接收者
        String toUserId = null;
        String toGroupId = null;
        // When isGroup is true the target is used as a group ID, otherwise as a user ID. A null
        // isGroup throws when unboxed.
        if (this.isGroup) {
            toGroupId = this.target;
        }
        else {
            toUserId = this.target;
        }
        msgManager.sendMessage(imageMsg, toUserId, toGroupId, 0, false, null, new SendImageCallback(this));
        emitter.onComplete();
    }
}
