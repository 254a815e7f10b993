/*
 * Runnable that asks the shared TRTCManager to leave the current room and resolves with 0 once
 * exitRoom returns, not when onExitRoom is reported.
 */
package com.lantanex.app.lanlan.trtc;

import com.facebook.react.bridge.Promise;

class ExitRoomTask implements Runnable{
    final  TRTCModule module;
    final Promise promise;
    ExitRoomTask(TRTCModule module, Promise promise){
        this.module = module;
        this.promise = promise;
    }
    @Override
    public void run() {
        TRTCManager.getInstance(module.getReactApplicationContext()).exitRoom();
        promise.resolve(0);
    }
}
