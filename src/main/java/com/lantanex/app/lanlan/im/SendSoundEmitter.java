/*
 * When subscribed, it creates a sound message from a file path and duration and sends it to a user
 * or a group chosen by isGroup. It uses default priority, onlineUserOnly false and no offline push
 * info. SendSoundCallback settles the promise, and the observable completes immediately.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;

class SendSoundEmitter implements io.reactivex.ObservableOnSubscribe<Object> {
    final IMManagerModule module;
    final String soundPath;
    final int duration;
    final Boolean isGroup;
    final String id;
    final Promise promise;

    SendSoundEmitter(IMManagerModule module, String soundPath, int duration, Boolean isGroup, String id, Promise promise) {
        this.module = module;
        this.soundPath = soundPath;
        this.duration = duration;
        this.isGroup = isGroup;
        this.id = id;
        this.promise = promise;
    }

    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> emitter) {
        V2TIMMessageManager messageManager = V2TIMManager.getMessageManager();
        V2TIMMessage v2TIMMessage = messageManager.createSoundMessage(soundPath, duration);

        String userId = null;
        String groupId = null;

        // Only one id is set and the other stays null; sendMessage uses the non-null one as the
        // target. A null isGroup would throw on unboxing.
        if (isGroup) {
            groupId = id;
        } else {
            userId = id;
        }

        messageManager.sendMessage(v2TIMMessage, userId, groupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
                false, null, new SendSoundCallback(this));
        emitter.onComplete();
    }
}
