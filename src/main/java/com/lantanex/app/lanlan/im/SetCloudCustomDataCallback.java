/*
 * Finishes a SetCloudCustomDataTask after the IM SDK has looked up its message ID. If a message is
 * found, the first one gets the task's cloud data and the promise resolves 0. A lookup error or an
 * empty or null result rejects with code -1. Every branch writes a log step.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

/**
 * SetCloudCustomDataCallback callback delegate
 * */
class SetCloudCustomDataCallback implements V2TIMValueCallback<List<V2TIMMessage>> { 
    final SetCloudCustomDataTask task;
    
    SetCloudCustomDataCallback(SetCloudCustomDataTask task) {
        this.task = task;
    }
    @Override
    public void onSuccess(List<V2TIMMessage> messages) {
        // A lookup that succeeds but matches nothing counts as a failure, and the rejection
        // message names the missing ID.
        if (messages == null || messages.size() == 0) {
            this.task.promise.reject("-1", "找不到消息 msgId = " + this.task.msgId);
            this.task.module.logIMStep("setCloudCustomData findMessages 找不到消息 msgId = " + this.task.msgId);
            return;
        }
        messages.get(0).setCloudCustomData(this.task.cloudData);
        this.task.promise.resolve(0);
        this.task.module.logIMStep("setCloudCustomData onSuccess msgId = " + this.task.msgId + " cloudCustomData " + this.task.cloudData);
    }
    @Override
    public void onError(int code, String desc) {
        this.task.module.logIMStep("setCloudCustomData findMessages onError code = " + code + " desc = " + desc + " msgId = " + this.task.msgId);
        this.task.promise.reject("-1", desc);
    }
}
