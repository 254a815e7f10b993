/*
 * When subscribed, it creates a sound message from a local file path and duration and optionally
 * attaches custom data to it. It picks the recipient from id and isGroup and sends the message at
 * default priority without offline push info. SendCustomSoundCallback settles the promise, and the
 * observable completes once the send is issued.
 */
package com.lantanex.app.lanlan.im;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;

class SendCustomSoundEmitter implements io.reactivex.ObservableOnSubscribe<Object> {
    final IMManagerModule module;
    final String soundPath;
    final int duration;
    final String customData;
    final Boolean isGroup;
    final String id;
    final boolean onlineUserOnly;
    final Promise promise;

    SendCustomSoundEmitter(IMManagerModule module, String soundPath, int duration, String customData, Boolean isGroup, String id, boolean onlineUserOnly, Promise promise) {
        this.module = module;
        this.soundPath = soundPath;
        this.duration = duration;
        this.customData = customData;
        this.isGroup = isGroup;
        this.id = id;
        this.onlineUserOnly = onlineUserOnly;
        this.promise = promise;
    }

    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> emitter) {
        V2TIMMessageManager messageManager = V2TIMManager.getMessageManager();
        V2TIMMessage v2TIMMessage = messageManager.createSoundMessage(soundPath, duration);

        // A null or empty customData sends a plain sound message with nothing appended.
        if (!TextUtils.isEmpty(customData)) {
            V2TIMCustomElem v2TIMCustomElem = new V2TIMCustomElem();
            v2TIMCustomElem.setData(customData.getBytes());
            // The extension marks the appended element as carrying user data. getBytes uses the
            // platform default charset, which is UTF-8 on Android.
            v2TIMCustomElem.setExtension("containUserData".getBytes());

            v2TIMMessage.getSoundElem().appendElem(v2TIMCustomElem);
        }

        String userId = null;
        String groupId = null;

        // Exactly one of userId and groupId ends up non-null, and that selects a one-to-one or a
        // group send. isGroup must be non-null to unbox.
        if (isGroup) {
            groupId = id;
        } else {
            userId = id;
        }

        messageManager.sendMessage(v2TIMMessage, userId, groupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
                onlineUserOnly, null, new SendCustomSoundCallback(this));

        emitter.onComplete();
    }
}
