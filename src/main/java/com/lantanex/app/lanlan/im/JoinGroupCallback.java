/*
 * Completes a join-group request: on failure it logs the SDK code and rejects the promise; on
 * success it resolves with 0 and records the group in the module's mGroups map.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMCallback;

class JoinGroupCallback implements V2TIMCallback {
    final JoinGroupSubscriber request;

    JoinGroupCallback(JoinGroupSubscriber request) {
        this.request = request;
    }

    @Override
    public void onError(int i, String s) {
        request.module.logIMStep("applyJoinGroup onError code = " + i + " desc = " + s + " id = " + request.groupId);
        request.promise.reject("-1", s);
    }

    @Override
    public void onSuccess() {
        request.module.logIMStep("applyJoinGroup onSuccess");
        request.promise.resolve(0);
        // The entry is stored with value false and is removed again by QuitGroupCallback on a
        // successful quit.
        request.module.mGroups.put(request.groupId, false);
    }
}
