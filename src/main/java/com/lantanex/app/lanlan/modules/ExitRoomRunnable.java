package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

/**
 * Removes the single CDN publish URL and resolves 0 whatever removeSinglePublishUrl did.
 */
class ExitRoomRunnable implements Runnable {
    final ILVBModule module;
    final Promise promise;

    ExitRoomRunnable(ILVBModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public void run() {
        module.mAgManager.removeSinglePublishUrl();
        promise.resolve(0);
    }
}
