/*
 * Reports the engine's audio mixing duration through the promise, or 3 when the module has no
 * engine yet.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class GetMixingDurationTask implements Runnable {
    final ILVBModule module;
    final Promise promise;

    GetMixingDurationTask(ILVBModule mod,Promise pro){
        module=mod;
        promise=pro;
    }

    @Override
    public void run() {
        if (this.module.mAgManager.getEngine() == null) {
            // 3 comes through the same success path as a real duration, so callers can only tell
            // the two apart by the value.
            promise.resolve(3);
        } else {
            int duration = module.mAgManager.getEngine().getAudioMixingDuration();
            promise.resolve(duration);
        }
    }
}
