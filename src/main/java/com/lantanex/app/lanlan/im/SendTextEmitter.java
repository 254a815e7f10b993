/*
 * When subscribed, it builds a text message from the given elements and sends it to a user or a
 * group chosen by isGroup. It attaches offline push info made from the optional description and
 * extension plus the disable flag. SendTextCallback settles the promise, and the observable
 * completes once the send is issued.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;

class SendTextEmitter implements io.reactivex.ObservableOnSubscribe<Object> {
    final IMManagerModule module;
    final ReadableArray textElems;
    final String pushDesc;
    final String pushExt;
    final Boolean disablePush;
    final Boolean isGroup;
    final String id;
    final Boolean onlineUserOnly;
    final Promise promise;

    SendTextEmitter(IMManagerModule module, ReadableArray textElems, String pushDesc, String pushExt, Boolean disablePush, Boolean isGroup, String id, Boolean onlineUserOnly, Promise promise) {
        this.module = module;
        this.textElems = textElems;
        this.pushDesc = pushDesc;
        this.pushExt = pushExt;
        this.disablePush = disablePush;
        this.isGroup = isGroup;
        this.id = id;
        this.onlineUserOnly = onlineUserOnly;
        this.promise = promise;
    }

    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> emitter) {
        V2TIMMessage v2TIMMessage = module.buildTextMessage(textElems);

        // The push info is always attached; with neither description nor extension given, it
        // carries only the disable flag.
        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();

        if (pushDesc != null) {
            v2TIMOfflinePushInfo.setDesc(pushDesc);
        }

        if (pushExt != null) {
            // The extension is sent as bytes in the platform default charset, which is UTF-8 on
            // Android.
            byte pushExtByteArr[] = pushExt.getBytes();
            v2TIMOfflinePushInfo.setExt(pushExtByteArr);
        }

        // disablePush, isGroup and onlineUserOnly are Booleans that get unboxed here and below, so
        // each must be non-null.
        v2TIMOfflinePushInfo.disablePush(disablePush);

        String userId = null;
        String groupId = null;

        if (isGroup) {
            groupId = id;
        } else {
            userId = id;
        }

        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userId, groupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, onlineUserOnly, v2TIMOfflinePushInfo, new SendTextCallback(this));
        emitter.onComplete();
    }
}
