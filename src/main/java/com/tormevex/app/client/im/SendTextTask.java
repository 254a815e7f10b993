/*
 * Builds one message from a list of text and face entries and sends it to a C2C or group
 * conversation with per-message offline push settings. A text entry becomes a plain text element,
 * or, once any entry has supplied custom data, a custom element tagged type:text that createMsg
 * shows back as text. A face entry becomes a face element with its index. If custom data was seen
 * but no tagged text element was made, a trailing containUserData element carries it. online picks
 * sendOnlineMessage with SendTextOnlineCallback, and otherwise sendMessage with SendTextCallback.
 */
package com.tormevex.app.client.im;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMTextElem;

class SendTextTask implements Runnable {
    final IMManagerModule module;
    final Boolean isGroup;
    final String peer;
    final ReadableArray content;
    final Promise promise;
    final String offlineDescr;
    final String offlineExt;
    final Boolean offlinePushDisabled;
    final Boolean online;

    SendTextTask(IMManagerModule module, Boolean isGroup, String peer,
                 ReadableArray content, Promise promise, String offlineDescr,
                 String offlineExt, Boolean offlinePushDisabled, Boolean online) {
        this.module = module;
        this.isGroup = isGroup;
        this.peer = peer;
        this.content = content;
        this.promise = promise;
        this.offlineDescr = offlineDescr;
        this.offlineExt = offlineExt;
        this.offlinePushDisabled = offlinePushDisabled;
        this.online = online;
    }

    @Override
    public void run() {
        TIMConversation conv = TIMManager.getInstance().getConversation(
                isGroup ? TIMConversationType.Group : TIMConversationType.C2C, peer);
        if (conv != null) {
            TIMMessage msg = new TIMMessage();
            // hasText records that the custom data already travels inside a type:text element,
            // which suppresses the trailing containUserData element.
            boolean hasText = false;
            // customData carries over between entries: once it is set, every later text entry
            // becomes a custom element, and a later entry with its own custom key replaces the
            // value.
            String customData = null;
            for (int i = 0; i < content.size(); ++i) {
                ReadableMap c = content.getMap(i);
                // Trace: for [text hi, face 3 with custom x, text yo], the result is a text
                // element hi, a face element 3, and a custom element with desc yo, data x and ext
                // type:text; hasText is then true, so nothing trails.
                if (c.getBoolean("isText")) {
                    TIMElem elem;
                    if (c.hasKey("custom")) {
                        customData = c.getString("custom");
                    }
                    if (customData == null) {
                        elem = new TIMTextElem();
                        ((TIMTextElem)elem).setText(c.getString("data"));
                    } else {
                        TIMCustomElem customElem = new TIMCustomElem();
                        customElem.setDesc(c.getString("data"));
                        customElem.setData(customData.getBytes());
                        customElem.setExt("type:text".getBytes());
                        elem = customElem;
                        hasText = true;
                    }
                    // A non-zero result from addElement stops the send: the promise is rejected
                    // and the partly built message is never sent.
                    if (msg.addElement(elem) != 0) {
                        promise.reject("-1", "Tencent IM System Error");
                        return;
                    }
                } else {
                    // A face entry can also supply custom data, which then applies to later text
                    // entries or ends up in the trailing element.
                    if (c.hasKey("custom")) {
                        customData = c.getString("custom");
                    }
                    TIMFaceElem elem = new TIMFaceElem();
                    // For face entries, data holds the face index as an int, not a string.
                    elem.setIndex(c.getInt("data"));
                    if (msg.addElement(elem) != 0) {
                        promise.reject("-1", "Tencent IM System Error");
                        return;
                    }
                }
            }

            // Example: a single face entry with custom x produces a face element plus a custom
            // element with data x and ext containUserData, while a single text entry with custom x
            // produces only the type:text element.
            if (!hasText && customData != null) {
                TIMCustomElem customElem = new TIMCustomElem();
                customElem.setData(customData.getBytes());
                customElem.setExt("containUserData".getBytes());
                msg.addElement(customElem);
            }

            // descr and ext are set only when given; ext uses the platform default charset.
            TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
            if (offlineDescr != null) {
                settings.setDescr(offlineDescr);
            }
            if (offlineExt != null) {
                settings.setExt(offlineExt.getBytes());
            }
            TIMMessageOfflinePushSettings.AndroidSettings aSettings =
                    new TIMMessageOfflinePushSettings.AndroidSettings();
            // Every message sent here uses the Custom Android notify mode.
            aSettings.setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Custom);
            settings.setAndroidSettings(aSettings);
            // Push stays enabled unless offlinePushDisabled is true; the value is unboxed, so
            // JavaScript must pass a boolean.
            settings.setEnabled(!offlinePushDisabled);
            msg.setOfflinePushSettings(settings);

            // online is a Boolean that is unboxed here, so it must not be null.
            if (online) {
                conv.sendOnlineMessage(msg, new SendTextOnlineCallback(this));
            } else  {
                conv.sendMessage(msg, new SendTextCallback(this));
            }
        } else {
            promise.reject("-1","Conversation id not found");
        }
    }
}
