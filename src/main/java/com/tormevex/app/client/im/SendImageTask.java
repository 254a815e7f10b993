/*
 * Sends one image file, as a single image element, to a C2C or group conversation on the UI
 * thread, and SendImageResultCallback reports the outcome.
 */
package com.tormevex.app.client.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

class SendImageTask implements Runnable {
    final IMManagerModule module;
    final Boolean isGroup;
    final String peer;
    final String path;
    final Promise promise;

    SendImageTask(IMManagerModule module, Boolean isGroup,
                  String peer, String path, Promise promise) {
        this.module = module;
        this.isGroup = isGroup;
        this.peer = peer;
        this.path = path;
        this.promise = promise;
    }

    @Override
    public void run() {
        TIMConversation conv = TIMManager.getInstance().getConversation(
                isGroup ? TIMConversationType.Group : TIMConversationType.C2C, peer);
        // When the SDK returns no conversation, the promise is rejected before any message is
        // built.
        if (conv != null) {
            TIMMessage msg = new TIMMessage();
            TIMImageElem elem = new TIMImageElem();
            elem.setPath(path);
            msg.addElement(elem);
            // Uses the normal send; unlike SendImageWithCustomTask, there is no online-only choice
            // and no custom element.
            conv.sendMessage(msg, new SendImageResultCallback(this));
        } else {
            promise.reject("-1", "Conversation id not found");
        }
    }
}
