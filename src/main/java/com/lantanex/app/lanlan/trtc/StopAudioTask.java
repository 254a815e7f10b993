/*
 * Runnable that only mutes the microphone, leaving local audio capture and localAudioState
 * unchanged, then resolves with 0.
 */
package com.lantanex.app.lanlan.trtc;

import com.facebook.react.bridge.Promise;

class StopAudioTask implements Runnable{
    final  TRTCModule module;
    final Promise promise;
    StopAudioTask(TRTCModule module, Promise promise){
        this.module = module;
        this.promise = promise;
    }
    @Override
    public void run() {
        TRTCManager.getInstance(module.getReactApplicationContext()).setMicEnabled(false);
        promise.resolve(0);
    }
}
