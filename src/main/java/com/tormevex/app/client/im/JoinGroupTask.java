/*
 * Applies to join groupId on the UI thread with an empty message, passing itself to
 * JoinGroupCallback so the callback can reach the module, the id and the promise.
 */
package com.tormevex.app.client.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.TIMGroupManager;

class JoinGroupTask implements Runnable {
    final IMManagerModule module;
    final String groupId;
    final Promise promise;

    JoinGroupTask(IMManagerModule module, String groupId, Promise promise) {
        this.module = module;
        this.groupId = groupId;
        this.promise = promise;
    }

    @Override
    public void run() {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new JoinGroupCallback(this));
    }
}
