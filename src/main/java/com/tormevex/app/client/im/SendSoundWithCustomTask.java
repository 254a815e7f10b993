/*
 * Sends a sound file with its duration to a C2C or group conversation, optionally followed by a
 * custom element that carries customData tagged containUserData, so createMsg on the receiving
 * side lists a Sound element and then a Custom element. online picks sendOnlineMessage with
 * SendSoundOnlineCallback, and otherwise sendMessage with SendSoundCallback.
 */
package com.tormevex.app.client.im;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

class SendSoundWithCustomTask implements Runnable {
    final IMManagerModule module;
    final Boolean isGroup;
    final String peer;
    final String path;
    final int duration;
    final String customData;
    final boolean online;
    final Promise promise;

    SendSoundWithCustomTask(IMManagerModule module, Boolean isGroup,
                            String peer, String path, int duration,
                            String customData,
                            boolean online,
                            Promise promise) {
        this.module = module;
        this.isGroup = isGroup;
        this.peer = peer;
        this.path = path;
        this.duration = duration;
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
            TIMSoundElem elem = new TIMSoundElem();
            elem.setPath(path);
            elem.setDuration(duration);
            msg.addElement(elem);
            // Both null and an empty customData count as none, leaving a message with the sound
            // element only.
            if (!TextUtils.isEmpty(customData)) {
                TIMCustomElem customElem = new TIMCustomElem();
                // Encoded with the platform default charset, which matches createMsg's decoding of
                // data.
                customElem.setData(customData.getBytes());
                customElem.setExt("containUserData".getBytes());
                msg.addElement(customElem);
            }
            // online is a primitive here, so there is no null case; true picks the online-only
            // send.
            if (online) {
                conv.sendOnlineMessage(msg, new SendSoundOnlineCallback(this));
            } else {
                conv.sendMessage(msg, new SendSoundCallback(this));
            }

        } else {
            promise.reject("-1", "Conversation id not found");
        }
    }
}
