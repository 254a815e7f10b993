/*
 * Quits groupId on the UI thread; QuitGroupCallback gets this task so it can reach the module, the
 * group id and the promise.
 */
package com.tormevex.app.client.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.TIMGroupManager;

class QuitGroupTask implements Runnable {
    final IMManagerModule module;
    final String groupId;
    final Promise promise;

    QuitGroupTask(IMManagerModule module, String groupId, Promise promise) {
        this.module = module;
        this.groupId = groupId;
        this.promise = promise;
    }

    @Override
    public void run() {
        TIMGroupManager.getInstance().quitGroup(groupId, new QuitGroupCallback(this));
    }
}
