/*
 * Runnable that mutes every remote user through TRTCManager, which also stores the flag so users
 * whose views start later in startRemoteView are muted as well, then resolves with 0.
 */
package com.lantanex.app.lanlan.trtc;

import com.facebook.react.bridge.Promise;

/**
 * Mutes remote audio: it passes false, which silences everyone.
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
        TRTCManager.getInstance(module.getReactApplicationContext()).setRemoteAudioEnabled(false);
        promise.resolve(0);
    }
}
