/*
 * Runnable that sets the volume of the single effect effectId on the module's engine and resolves
 * the promise with the call's return code, or with 3 when getEngine returns null.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class SetVolumeOfEffectTask implements Runnable {
    final ILVBModule module;
    final  Promise promise;
    final int effectId;
    final double volume;

    SetVolumeOfEffectTask(ILVBModule module, Promise promise,int effectId, double volume ) {
        this.module = module;
        this.promise = promise;
        this.effectId = effectId;
        this.volume =volume;
    }

    @Override

    public void run() {

        if(null==module.mAgManager.getEngine()) {
            this.promise.resolve(3);

            return;
        }
        int res = module.mAgManager.getEngine().getAudioEffectManager().setVolumeOfEffect(effectId,volume);

        this.promise.resolve(res);
    }
}
