/*
 * Sends an image to a C2C or group conversation, optionally followed by a custom element that
 * carries customData tagged containUserData; createMsg later shows that element as Custom, with
 * data and ext. online picks sendOnlineMessage with SendImageOnlineCallback, and otherwise
 * sendMessage with SendImageCallback.
 */
package com.tormevex.app.client.im;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

class SendImageWithCustomTask implements Runnable {
    final IMManagerModule module;
    final Boolean isGroup;
    final String peer;
    final String path;
    final String customData;
    final boolean online;
    final Promise promise;

    SendImageWithCustomTask(IMManagerModule module, Boolean isGroup, String peer,
                            String path, String customData,
                            boolean online,
                            Promise promise) {
        this.module = module;
        this.isGroup = isGroup;
        this.peer = peer;
        this.path = path;
        this.customData = customData;
        this.online = online;
        this.promise = promise;
    }

    @Override
    public void run() {
        TIMConversation conv = TIMManager.getInstance().getConversation(
                isGroup ? TIMConversationType.Group : TIMConversationType.C2C, peer);
        if (conv != null) {
            TIMMessage msg = new TIMMessage();
            TIMImageElem elem = new TIMImageElem();
            elem.setPath(path);
            msg.addElement(elem);
            // TextUtils.isEmpty treats both null and an empty string as having no custom data, so
            // in either case only the image element is sent.
            if (!TextUtils.isEmpty(customData)) {
                TIMCustomElem customElem = new TIMCustomElem();
                // The bytes use the platform default charset, the same one createMsg uses when it
                // decodes data and ext.
                customElem.setData(customData.getBytes());
                customElem.setExt("containUserData".getBytes());
                msg.addElement(customElem);
            }
            // The image is always added first, so a receiver finds it at index 0 and any custom
            // element at index 1.
            if (online) {
                conv.sendOnlineMessage(msg, new SendImageOnlineCallback(this));
            } else {
                conv.sendMessage(msg, new SendImageCallback(this));
            }
        } else {
            promise.reject("-1", "Conversation id not found");
        }
    }
}
