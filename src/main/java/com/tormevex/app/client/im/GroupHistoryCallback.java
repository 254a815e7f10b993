/*
 * Receives the page of group messages fetched from a located anchor message. It converts them
 * through the module's dealwithMsgs, using the original task's since cutoff, and then settles that
 * task's promise.
 */
package com.tormevex.app.client.im;

import com.facebook.react.bridge.WritableArray;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

class GroupHistoryCallback implements TIMValueCallBack<List<TIMMessage>> {
    final GroupLocatorCallback locatorCallback;

    GroupHistoryCallback(GroupLocatorCallback locatorCallback) {
        this.locatorCallback = locatorCallback;
    }

    @Override
    public void onSuccess(List<TIMMessage> msgs) {
        // The task is reached through the locator callback that created this one, so since, count
        // and the promise all belong to the original getGroupHistoryMsgs call; since is unboxed
        // here and must not be null.
        WritableArray wma = locatorCallback.task.module.dealwithMsgs(msgs, locatorCallback.task.since.longValue());
        locatorCallback.task.promise.resolve(wma);
    }

    @Override
    public void onError(int code, String desc) {
        locatorCallback.task.promise.reject("-1",desc);
    }
}
