/*
 * Reports the engine's current audio mixing position through the promise, and resolves 3 instead
 * when there is no engine.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class GetMixingPositionTask implements Runnable {
    final ILVBModule module;
    final Promise promise;

    GetMixingPositionTask(ILVBModule mod, Promise pro) {
        module = mod;
        promise = pro;
    }

    @Override
    public void run() {
        if (this.module.mAgManager.getEngine() == null) {
            promise.resolve(3);
        } else {
            // The variable named duration holds the position here, passed on without conversion.
            int duration = module.mAgManager.getEngine().getAudioMixingCurrentPosition();
            promise.resolve(duration);
        }
    }
}
