package com.lantanex.app.lanlan.trtc;

import com.facebook.react.bridge.Promise;

/**
 * Despite its name, this disables remote audio: it passes false, which mutes everyone.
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
        TRTCManager.getInstance(module.getReactApplicationContext()).setRemoteAudioEnabled(false);
        promise.resolve(0);
    }
}
