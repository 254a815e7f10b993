/*
 * Completes a quit-group request: on failure it logs the SDK code and rejects the promise; on
 * success it resolves with 0 and removes the group from the module's mGroups map.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMCallback;

class QuitGroupCallback implements V2TIMCallback {
    final QuitGroupSubscriber request;

    QuitGroupCallback(QuitGroupSubscriber request) {
        this.request = request;
    }

    @Override
    public void onError(int i, String s) {
        request.module.logIMStep("quitGroup onError code = " + i + " desc = " + s + " id = " + request.groupId);
        request.promise.reject("-1", s);
    }

    @Override
    public void onSuccess() {
        request.module.logIMStep("quitGroup onSuccess");
        request.promise.resolve(0);
        // This undoes the entry that JoinGroupCallback adds, so mGroups holds only groups joined
        // and not yet left.
        request.module.mGroups.remove(request.groupId);
    }
}
