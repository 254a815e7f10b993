package com.lantanex.app.lanlan.trtc;

import com.facebook.react.bridge.Promise;

/**
 * Despite its name, this enables remote audio: it passes true, which unmutes everyone.
 */
class MuteRemoteAudioTask implements Runnable{
    final  TRTCModule module;
    final Promise promise;
    MuteRemoteAudioTask(TRTCModule module, Promise promise){
        this.module = module;
        this.promise = promise;
    }
    @Override
    public void run() {
        TRTCManager.getInstance(module.getReactApplicationContext()).setRemoteAudioEnabled(true);
        promise.resolve(0);
    }
}
