/*
 * Runnable that unloads effect effectId through the module's audio effect manager and resolves
 * with its return code; with no engine it resolves 3 and changes nothing.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class UnloadEffectTask implements Runnable {
    final ILVBModule module;
    final  Promise promise;
    final int effectId;

    UnloadEffectTask(ILVBModule module, Promise promise, int effectId) {
        this.module = module;
        this.promise = promise;
        this.effectId = effectId;
    }

    @Override
    public void run() {

        // mAgManager must be non-null here, because only its engine is checked.
        if(null==module.mAgManager.getEngine()) {
            this.promise.resolve(3);
            return;
        }
        int res = module.mAgManager.getEngine().getAudioEffectManager().unloadEffect(effectId);

        this.promise.resolve(res);
    }
}
