/*
 * Completes a SetLocalCustomDataTask after the IM SDK message lookup. On a match, the first
 * message's local custom data is set to the task's string and the promise resolves 0. An SDK
 * error, or an empty or null list, rejects with code -1. Every path logs a step that includes the
 * message ID.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

/**
 * SetLocalCustomDataCallback callback delegate
 * */
class SetLocalCustomDataCallback implements V2TIMValueCallback<List<V2TIMMessage>> { 
    final SetLocalCustomDataTask task;
    
    SetLocalCustomDataCallback(SetLocalCustomDataTask task) {
        this.task = task;
    }
    @Override
    public void onSuccess(List<V2TIMMessage> messages) {
        if (messages == null || messages.size() == 0) {
            this.task.promise.reject("-1", "找不到消息 msgId = " + this.task.msgId);
            this.task.module.logIMStep("setLocalCustomData findMessages 找不到消息 msgId = " + this.task.msgId);
            return;
        }
        // Only index 0 is written, even if the list holds more entries.
        messages.get(0).setLocalCustomData(this.task.customData);
        this.task.promise.resolve(0);
        this.task.module.logIMStep("setLocalCustomData onSuccess msgId = " + this.task.msgId + " localCustomData " + this.task.customData);
    }
    @Override
    public void onError(int code, String desc) {
        this.task.module.logIMStep("setLocalCustomData findMessages onError code = " + code + " desc = " + desc + " msgId = " + this.task.msgId);
        this.task.promise.reject("-1", desc);
    }
}
