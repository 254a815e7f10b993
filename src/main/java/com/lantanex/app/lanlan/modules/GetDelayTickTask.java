/*
 * Runs on the UI thread for getDelayTick and resolves the promise with one number: 10000 when
 * mNowRoomId is null, 3 when the engine manager has no engine, and otherwise the manager's network
 * quality value.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class GetDelayTickTask implements Runnable {
    final Promise promise;
    final ILVBModule module;

    GetDelayTickTask(final ILVBModule module, Promise promise) {

        this.module = module;
        this.promise = promise;
    }

    @Override
    public void run() {

        if (module.mNowRoomId != null) {
            if (module.mAgManager.getEngine() == null) {
                this.promise.resolve(3);
                return;
            }
            this.promise.resolve(module.mAgManager.getNetworkQuality());
        } else
            this.promise.resolve(10000);
    }
}
