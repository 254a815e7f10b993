/*
 * Finishes a join started by JoinGroupTask. On success it resolves 0, records the group in mGroups
 * so that teardown quits it, and makes a group whose id starts with A or L the current group for
 * dealwithMsgs. Errors reject with -1.
 */
package com.tormevex.app.client.im;

import com.tencent.imsdk.TIMCallBack;

class JoinGroupCallback implements TIMCallBack {
    final JoinGroupTask task;

    JoinGroupCallback(JoinGroupTask task) {
        this.task = task;
    }

    @Override
    public void onError(int code, String desc) {
        task.promise.reject("-1", desc);
    }

    @Override
    public void onSuccess() {
        task.promise.resolve(0);
        // Only the keys of mGroups are read, by the teardown quit loop; the value stored is always
        // false.
        task.module.mGroups.put(task.groupId,false);

        // A、L 开头的群记为当前群
        if (task.groupId.startsWith("A") ||
                task.groupId.startsWith("L")) {
            task.module.mCurGroup = task.groupId;
        }
    }
}
