/*
 * Runnable that turns local audio capture and playback of all remote users on or off together with
 * one flag, then resolves with 0.
 */
package com.lantanex.app.lanlan.trtc;

import com.facebook.react.bridge.Promise;

class SetAudioTask implements Runnable{
    final TRTCModule module;
    final Promise promise;
    final Boolean enabled;
    SetAudioTask(TRTCModule module, Boolean enabled, Promise promise){
        this.module = module;
        this.enabled = enabled;
        this.promise = promise;
    }
    @Override
    public void run() {

        // enabled must not be null: setLocalAudioEnabled unboxes it and would throw before the
        // promise is resolved.
        TRTCManager.getInstance(module.getReactApplicationContext()).setLocalAudioEnabled(enabled);
        TRTCManager.getInstance(module.getReactApplicationContext()).setRemoteAudioEnabled(enabled);
        promise.resolve(0);
    }
}
