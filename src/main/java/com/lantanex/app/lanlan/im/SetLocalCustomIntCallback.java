/*
 * Completes a SetLocalCustomIntTask after the IM SDK message lookup. On a match, the first
 * message's local custom int is set to the task's value and the promise resolves 0. An SDK error,
 * or an empty or null list, rejects with code -1. Every path logs a step that includes the message
 * ID.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

/**
 * SetLocalCustomIntCallback callback delegate
 * */
class SetLocalCustomIntCallback implements V2TIMValueCallback<List<V2TIMMessage>> { 
    final SetLocalCustomIntTask task;
    
    SetLocalCustomIntCallback(SetLocalCustomIntTask task) {
        this.task = task;
    }
    @Override
    public void onSuccess(List<V2TIMMessage> messages) {
        if (messages == null || messages.size() == 0) {
            this.task.promise.reject("-1", "找不到消息 msgId = " + this.task.msgId);
            this.task.module.logIMStep("setLocalCustomInt findMessages 找不到消息 msgId = " + this.task.msgId);
            return;
        }
        // Only index 0 is written, even if the list holds more entries.
        messages.get(0).setLocalCustomInt(this.task.intValue);
        this.task.promise.resolve(0);
        this.task.module.logIMStep("setLocalCustomInt onSuccess msgId = " + this.task.msgId + " setLocalCustomInt " + this.task.intValue);
    }
    @Override
    public void onError(int code, String desc) {
        this.task.module.logIMStep("setLocalCustomInt findMessages onError code = " + code + " desc = " + desc + " msgId = " + this.task.msgId);
        this.task.promise.reject("-1", desc);
    }
}
