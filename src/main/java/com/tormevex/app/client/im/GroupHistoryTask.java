/*
 * Fetches a page of group history for JavaScript on the UI thread. When seq is zero or more, the
 * four locator values identify an anchor message. findMessages looks it up, GroupLocatorCallback
 * then requests count messages from that anchor, and GroupHistoryCallback converts them. A
 * negative seq skips the lookup, and GroupHistoryFallbackCallback receives a plain count-sized
 * fetch instead. Each later step reads the promise, count and since from this task, so the task
 * object is the shared state of the whole chain.
 */
package com.tormevex.app.client.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.ArrayList;
import java.util.List;

class GroupHistoryTask implements Runnable {
    final IMManagerModule module;
    final String peer;
    /**
     * Locator values arrive as JavaScript numbers, boxed as Double, and are narrowed with
     * longValue in run; seq also picks the branch, so it must not be null.
     */
    final Double seq;
    final Double rand;
    final Boolean self;
    final Double timestamp;
    final Promise promise;
    final int count;
    /**
     * dealwithMsgs drops messages whose timestamp is below this value; the callbacks unbox it, so
     * a number must be passed.
     */
    final Double since;

    GroupHistoryTask(IMManagerModule module, String peer, Double seq,
                     Double rand, Boolean self, Double timestamp, Promise promise,
                     int count, Double since) {
        this.module = module;
        this.peer = peer;
        this.seq = seq;
        this.rand = rand;
        this.self = self;
        this.timestamp = timestamp;
        this.promise = promise;
        this.count = count;
        this.since = since;
    }

    @Override
    public void run() {
        final TIMConversation conv = TIMManager.getInstance().getConversation(
                TIMConversationType.Group, peer);
        if (conv != null) {
            // A negative seq means there is no anchor. For example, -1 from JavaScript narrows to
            // -1L and takes the else branch, while 0.0 narrows to 0L and still performs a locator
            // lookup.
            if  (seq.longValue() >= 0L) {
                TIMMessageLocator locator = new TIMMessageLocator();
                locator.setRand(rand.longValue());
                locator.setSelf(self);
                locator.setSeq(seq.longValue());
                locator.setTimestamp(timestamp.longValue());
                List<TIMMessageLocator> locatorList = new ArrayList<TIMMessageLocator>();
                locatorList.add(locator);
                // The conversation goes with the callback so that the follow-up getMessage pages
                // from the found message on the same conversation object.
                conv.findMessages(locatorList, new GroupLocatorCallback(this, conv));
            } else {
                // No anchor message is passed here, unlike the locator path, which pages from the
                // message that was found.
                conv.getMessage(count, null, new GroupHistoryFallbackCallback(this));
            }
        } else {
            promise.reject("-1", "Conversation id not found");
        }
    }
}
