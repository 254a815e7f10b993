/*
 * Builds an image message from a local file path and sends it to a user or a group through the IM
 * SDK. It can also attach a custom element that carries caller data. SendCustomImageCallback
 * settles the promise. The RxJava source completes right after the send call, before any result
 * arrives.
 */
package com.lantanex.app.lanlan.im;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;

/**
 * Send image with custom data
 * */
class SendCustomImageTask implements io.reactivex.ObservableOnSubscribe<Object> { 
    /**
     * Passed to sendMessage as the online-only flag, which asks the SDK to deliver only to
     * recipients who are online.
     */
    final boolean onlineUserOnly;
    
    final Promise promise;
    
    final IMManagerModule module;
    
    final String customData;
    
    final Boolean isGroup;
    
    final String target;
    
    final String imagePath;
    
    SendCustomImageTask(IMManagerModule module, String imagePath, String customData, Boolean isGroup, String target, boolean onlineUserOnly, Promise promise) {
        this.module = module;
        this.imagePath = imagePath;
        this.customData = customData;
        this.isGroup = isGroup;
        this.target = target;
        this.onlineUserOnly = onlineUserOnly;
        this.promise = promise;
    }
    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> emitter) {
        V2TIMMessageManager msgManager = V2TIMManager.getMessageManager();
        V2TIMMessage imageMsg = msgManager.createImageMessage(this.imagePath);
        // A null or empty customData sends a plain image. Otherwise the string's bytes go into a
        // custom element tagged with the extension containUserData, which is appended after the
        // image element so both travel in one message.
        if (!TextUtils.isEmpty(this.customData)) {
            V2TIMCustomElem customElem = new V2TIMCustomElem();
            // getBytes with no argument uses the platform default charset.
            customElem.setData(this.customData.getBytes());
            customElem.setExtension("containUserData".getBytes());
            imageMsg.getImageElem().appendElem(customElem);
        }
        // 获取接收者
        String toUserId = null;
        String toGroupId = null;
        // isGroup is a boxed Boolean, so a null value throws when it is unboxed here.
        if (this.isGroup) {
            toGroupId = this.target;
        }
        else {
            toUserId = this.target;
        }
        // Exactly one of toUserId or toGroupId is set; priority 0 and a null offline push info are
        // passed.
        msgManager.sendMessage(imageMsg, toUserId, toGroupId, 0, this.onlineUserOnly, null, new SendCustomImageCallback(this));
        emitter.onComplete();
    }
}
