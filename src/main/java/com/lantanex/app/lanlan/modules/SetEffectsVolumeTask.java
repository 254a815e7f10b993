/*
 * Runnable that sets the shared effects volume on the module's engine and resolves with the effect
 * manager's result, or with 3 when there is no engine.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class SetEffectsVolumeTask implements Runnable {
    final ILVBModule module;
    final  Promise promise;
    final double volume;

    SetEffectsVolumeTask(ILVBModule module, Promise promise, double volume) {
        this.module = module;
        this.promise = promise;
        this.volume = volume;
    }

    @Override
    public void run() {
        // Only the engine is checked here, so mAgManager itself must already be set.
        if(null==module.mAgManager.getEngine()) {
            this.promise.resolve(3);
            return;
        }

        int res = module.mAgManager.getEngine().getAudioEffectManager().setEffectsVolume(volume);
        this.promise.resolve(res);
    }
}
