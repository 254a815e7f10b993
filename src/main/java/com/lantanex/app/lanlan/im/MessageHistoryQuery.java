/*
 * Fetches group message history for a JavaScript promise when the observable is subscribed. With
 * no msgId it asks for the latest count messages directly. With a msgId it first looks that
 * message up and lets HistoryAnchorFindCallback use it as the starting anchor. The callbacks read
 * this object's fields to query and settle the promise, so they must stay as set here.
 */
package com.lantanex.app.lanlan.im;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;

import java.util.ArrayList;
import java.util.List;

class MessageHistoryQuery implements io.reactivex.ObservableOnSubscribe<Object> {
    final IMManagerModule module;
    final String msgId;
    final String groupId;
    final int count;
    final Double sinceTime;
    final Promise promise;

    MessageHistoryQuery(IMManagerModule module, String msgId, String groupId, int count, Double sinceTime, final Promise promise) {
        this.module = module;
        this.msgId = msgId;
        this.groupId = groupId;
        this.count = count;
        this.sinceTime = sinceTime;
        this.promise = promise;


    }

    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> e) {
        V2TIMMessageManager messageManager = V2TIMManager.getMessageManager();
        // TextUtils.isEmpty treats both null and "" as empty, so either means no anchor, and null
        // is passed as the last-message argument.
        if (TextUtils.isEmpty(msgId)) {
            messageManager.getGroupHistoryMessageList(this.groupId, this.count, null, new GroupHistoryCallback(this));
        } else {
            // findMessages takes a list of ids, so the single id is wrapped in one.
            List<String> msgIds = new ArrayList<String>();
            msgIds.add(this.msgId);
            messageManager.findMessages(msgIds, new HistoryAnchorFindCallback(this, messageManager));
        }
        // This completes right after the asynchronous call is issued, so the promise is the only
        // channel for results or errors.
        e.onComplete();
        
    }

}
