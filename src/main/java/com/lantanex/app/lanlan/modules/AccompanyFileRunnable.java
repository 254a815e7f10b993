package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

/**
 * Starts playback of filePath through mAgManager and resolves 0, whatever the start call returned.
 */
class AccompanyFileRunnable implements Runnable {
    final ILVBModule module;
    final String filePath;
    final Promise promise;

    AccompanyFileRunnable(ILVBModule module, String filePath, Promise promise) {
        this.module = module;
        this.filePath = filePath;
        this.promise = promise;
    }

    @Override
    public void run() {
        module.mAgManager.startAccompany(filePath);
        promise.resolve(0);
    }
}
