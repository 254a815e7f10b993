/*
 * Final step of a revoke. On success the promise resolves with the revoked message converted by
 * createMsg, taken as the first element of the list RevokeFindCallback found; on failure it
 * rejects with -1 and the SDK description.
 */
package com.tormevex.app.client.im;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

class RevokeResultCallback implements TIMCallBack {
    final RevokeFindCallback findCallback;
    final List msgs;

    RevokeResultCallback(RevokeFindCallback findCallback, List msgs) {
        this.findCallback = findCallback;
        this.msgs = msgs;
    }

    @Override
    public void onError(int code, String desc) {
        findCallback.task.promise.reject("-1", desc);
    }

    @Override
    public void onSuccess() {
        findCallback.task.promise.resolve(
                findCallback.task.module.createMsg((TIMMessage) msgs.get(0)));
    }
}
