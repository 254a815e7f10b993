package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

/**
 * Removes the mixed CDN publish URL through mAgManager, then resolves the promise with 0.
 */
class AgInitRunnable implements Runnable {
    final ILVBModule module;
    final Promise promise;

    AgInitRunnable(ILVBModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public void run() {
        // If removePublishUrl throws, the promise is never settled.
        module.mAgManager.removePublishUrl();

        int result = 0;
        promise.resolve(result);
    }
}
