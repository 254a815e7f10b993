/*
 * Runnable that resolves the promise with the engine's speakerphone state as a boolean, or with
 * the number 1003 when getEngine returns null.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class IsSpeakerphoneEnabledTask implements Runnable {
    final ILVBModule module;
    final Promise promise;

    IsSpeakerphoneEnabledTask(ILVBModule module, Promise promise) {
        this.module = module;

        this.promise = promise;
    }

    @Override
    public void run() {
        if (module.mAgManager.getEngine() == null) {
            promise.resolve(1003);
        } else {
            promise.resolve(module.mAgManager.getEngine().isSpeakerphoneEnabled());
        }
    }

}
