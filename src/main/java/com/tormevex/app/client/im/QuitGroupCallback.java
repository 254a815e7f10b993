/*
 * After a successful quit it resolves 0, drops the group from mGroups so that teardown does not
 * quit it again, and clears mCurGroup when it was that group.
 */
package com.tormevex.app.client.im;

import com.tencent.imsdk.TIMCallBack;

class QuitGroupCallback implements TIMCallBack {
    final QuitGroupTask task;

    QuitGroupCallback(QuitGroupTask task) {
        this.task = task;
    }

    @Override
    public void onError(int code, String desc) {
        task.promise.reject("-1", desc);
    }

    @Override
    public void onSuccess() {
        task.promise.resolve(0);
        task.module.mGroups.remove(task.groupId);
        if (task.groupId.equals(task.module.mCurGroup))
            task.module.mCurGroup = null;
    }
}
