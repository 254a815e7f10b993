/*
 * Starts a message revoke on the UI thread. isGroup picks a Group or C2C conversation for peer, a
 * locator is rebuilt from the JavaScript numbers, and findMessages hands the result to
 * RevokeFindCallback, which revokes the message and passes it on to RevokeResultCallback.
 */
package com.tormevex.app.client.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.ArrayList;
import java.util.List;

class RevokeMessageTask implements Runnable {
    final IMManagerModule module;
    final Boolean isGroup;
    final String peer;
    final Double seq;
    final Boolean self;
    final Double rand;
    final Double timestamp;
    final Promise promise;

    RevokeMessageTask(IMManagerModule module, Boolean isGroup,
                      String peer, Double seq,
                      Boolean self, Double rand,
                      Double timestamp, Promise promise) {
        this.module = module;
        this.isGroup = isGroup;
        this.peer = peer;
        this.seq = seq;
        this.self = self;
        this.rand = rand;
        this.timestamp = timestamp;
        this.promise = promise;
    }

    @Override
    public void run() {
        final TIMConversation conv = TIMManager.getInstance().getConversation(
                isGroup ? TIMConversationType.Group : TIMConversationType.C2C, peer);
        if (conv != null) {
            TIMMessageLocator locator = new TIMMessageLocator();
            // Each Double is narrowed with longValue; these round-trip the doubles that createMsg
            // sent out, so 12345.0 becomes 12345L.
            locator.setSeq(seq.longValue());
            locator.setSelf(self);
            locator.setRand(rand.longValue());
            locator.setTimestamp(timestamp.longValue());
            List<TIMMessageLocator> locator2 = new ArrayList<TIMMessageLocator>();
            locator2.add(locator);
            // RevokeFindCallback revokes through this same conversation object, so it is passed
            // along with the task.
            conv.findMessages(locator2, new RevokeFindCallback(this, conv));
        }
    }
}
