/*
 * Runnable that turns the engine's speakerphone on or off and resolves with the engine's result,
 * or with 1003 when getEngine returns null.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class SetSpeakerphoneTask implements Runnable {
    final ILVBModule module;
    final Promise promise;
    final boolean enable;

    SetSpeakerphoneTask(ILVBModule module, Promise promise, boolean enable) {
        this.module = module;

        this.promise = promise;
        this.enable = enable;
    }

    @Override
    public void run() {
        if (module.mAgManager.getEngine() == null) {
            promise.resolve(1003);
        } else {
            // Turning the speaker on while getheadsetStatus is above 0 is skipped and reported as
            // 0. Turning it off always reaches the engine.
            if(enable && module.getheadsetStatus() > 0){
                promise.resolve(0);
                return;
            }

            int result = module.mAgManager.getEngine().setEnableSpeakerphone(enable);
            promise.resolve(result);
        }
    }

}
