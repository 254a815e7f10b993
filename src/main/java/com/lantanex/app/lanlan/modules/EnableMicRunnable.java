/*
 * Calls ILVBModule.enableMic with true and leaves it to enableMic to settle the promise.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class EnableMicRunnable implements Runnable {
    final ILVBModule module;
    final Promise promise;

    EnableMicRunnable(ILVBModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public void run() {
        module.enableMic(true, promise);
    }
}
