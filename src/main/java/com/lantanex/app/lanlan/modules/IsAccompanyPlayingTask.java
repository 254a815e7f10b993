/*
 * Runnable that resolves the promise with the module's mAccompanyPlaying value as it stands when
 * run executes, so posting order decides what it sees.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class IsAccompanyPlayingTask implements Runnable {
    final ILVBModule module;
    final Promise promise;

    IsAccompanyPlayingTask(ILVBModule module, Promise promise) {
        this.module = module;

        this.promise = promise;
    }

    @Override
    public void run() {
        promise.resolve(module.mAccompanyPlaying);
    }

}
