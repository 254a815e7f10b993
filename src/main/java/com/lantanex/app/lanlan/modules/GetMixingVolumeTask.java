/*
 * Answers with the volume last stored by AdjustMixingVolumeTask instead of asking the engine, or
 * with 3 when there is no engine.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class GetMixingVolumeTask implements Runnable {
    final ILVBModule module;
    final Promise promise;

    GetMixingVolumeTask(ILVBModule mod, Promise pro) {
        module = mod;
        promise = pro;
    }

    @Override
    public void run() {
        if (this.module.mAgManager.getEngine() == null) {
            promise.resolve(3);
        } else {
            // Since the engine is not read, this shows only volumes set through
            // AdjustMixingVolumeTask.
            promise.resolve(module.mAudioMixingVolume);
        }
    }
}
