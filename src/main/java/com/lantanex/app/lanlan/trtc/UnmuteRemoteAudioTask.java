package com.lantanex.app.lanlan.trtc;

import com.facebook.react.bridge.Promise;

/**
 * Unmutes remote audio: it passes true, which lets everyone be heard.
 */
class UnmuteRemoteAudioTask implements Runnable{
    final  TRTCModule module;
    final Promise promise;
    UnmuteRemoteAudioTask(TRTCModule module, Promise promise){
        this.module = module;
        this.promise = promise;
    }
    @Override
    public void run() {
        TRTCManager.getInstance(module.getReactApplicationContext()).setRemoteAudioEnabled(true);
        promise.resolve(0);
    }
}
