/*
 * Runnable that sets the mixing volume on the module's engine and resolves the promise with the
 * engine's return value, or with 3 when there is no engine.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class AdjustMixingVolumeTask implements Runnable {
    final ILVBModule module;
    final Promise promise;
    final int volume;

    AdjustMixingVolumeTask(ILVBModule mod, Promise pro, int vol) {
        module = mod;
        promise = pro;
        volume = vol;
    }

    @Override
    public void run() {
        if (module.mAgManager.getEngine() == null) {
            promise.resolve(3);
        } else {
            // The local volume hides the field and holds the engine's result, while this.volume is
            // the level that was asked for.
            int volume = module.mAgManager.getEngine().adjustAudioMixingVolume(this.volume);
            // Stored even when the engine call returns an error code, and GetMixingVolumeTask
            // reads this value back.
            module.mAudioMixingVolume = this.volume;
            promise.resolve(volume);
        }
    }
}
