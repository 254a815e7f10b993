/*
 * Runnable that starts local audio capture and unmutes the microphone, then resolves with 0; both
 * calls are made because StopAudioTask only mutes the mic and leaves capture running.
 */
package com.lantanex.app.lanlan.trtc;

import com.facebook.react.bridge.Promise;

class StartAudioTask implements Runnable{
    final TRTCModule module;
    final Promise promise;
    StartAudioTask(TRTCModule module, Promise promise){
        this.module = module;
        this.promise = promise;
    }
    @Override
    public void run() {

        TRTCManager.getInstance(module.getReactApplicationContext()).setLocalAudioEnabled(true);
        TRTCManager.getInstance(module.getReactApplicationContext()).setMicEnabled(true);
        promise.resolve(0);
    }
}
