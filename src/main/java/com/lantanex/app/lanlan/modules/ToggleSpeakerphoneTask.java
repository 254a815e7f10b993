/*
 * Runnable that flips the engine's speakerphone and resolves with the new state as a number: 0
 * after turning it off, 1 after turning it on. It resolves with 1003 when getEngine returns null.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class ToggleSpeakerphoneTask implements Runnable {
    final ILVBModule module;
    final Promise promise;

    ToggleSpeakerphoneTask(ILVBModule module, Promise promise) {
        this.module = module;

        this.promise = promise;
    }

    @Override
    public void run() {
        if (module.mAgManager.getEngine() == null) {
            promise.resolve(1003);
        } else {
            if(module.mAgManager.getEngine().isSpeakerphoneEnabled()){
                module.mAgManager.getEngine().setEnableSpeakerphone(false);
                promise.resolve(0);
            }else {
                module.mAgManager.getEngine().setEnableSpeakerphone(true);
                promise.resolve(1);
            }
        }
    }

}
