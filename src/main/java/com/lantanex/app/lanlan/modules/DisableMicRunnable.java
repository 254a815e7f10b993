/*
 * Calls ILVBModule.enableMic with false and leaves it to enableMic to settle the promise.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class DisableMicRunnable implements Runnable {
    final ILVBModule module;
    final Promise promise;

    DisableMicRunnable(ILVBModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public void run() {
        module.enableMic(false, promise);
    }
}
