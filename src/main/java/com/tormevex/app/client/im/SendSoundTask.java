/*
 * Sends one recorded sound file as a single sound element to a C2C or group conversation on the UI
 * thread. duration is stored on the element as given, and SendSoundResultCallback reports the
 * outcome.
 */
package com.tormevex.app.client.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

class SendSoundTask implements Runnable {
    final IMManagerModule module;
    final Boolean isGroup;
    final String peer;
    final String path;
    final int duration;
    final Promise promise;

    SendSoundTask(IMManagerModule module, Boolean isGroup,
                  String peer, String path, int duration, Promise promise) {
        this.module = module;
        this.isGroup = isGroup;
        this.peer = peer;
        this.path = path;
        this.duration = duration;
        this.promise = promise;
    }

    @Override
    public void run() {
        TIMConversation conv = TIMManager.getInstance().getConversation(
                isGroup ? TIMConversationType.Group : TIMConversationType.C2C, peer);
        // A missing conversation rejects before any message is built, as in the other send tasks.
        if (conv != null) {
            TIMMessage msg = new TIMMessage();
            TIMSoundElem elem = new TIMSoundElem();
            elem.setPath(path);
            elem.setDuration(duration);
            msg.addElement(elem);
            // Uses the normal send only; sound with custom data or the online-only path goes
            // through SendSoundWithCustomTask instead.
            conv.sendMessage(msg, new SendSoundResultCallback(this));
        } else {
            promise.reject("-1", "Conversation id not found");
        }
    }
}
