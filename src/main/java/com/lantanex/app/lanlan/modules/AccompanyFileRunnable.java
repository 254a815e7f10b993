package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

/**
 * Publishes to the single CDN URL given in filePath through mAgManager and resolves 0, whatever
 * the call did.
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
        module.mAgManager.setSinglePublishUrl(filePath);
        promise.resolve(0);
    }
}
