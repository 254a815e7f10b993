package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

/**
 * Runs an mAgManager query for index and resolves the promise with its int result.
 */
class AgQueryRunnable implements Runnable {
    final ILVBModule module;
    final Promise promise;
    final int index;

    AgQueryRunnable(ILVBModule module, int index, Promise promise) {
        this.module = module;
        this.index = index;
        this.promise = promise;
    }

    @Override
    public void run() {
        // An exception here leaves the promise unsettled.
        int result = module.mAgManager.query(index);
        promise.resolve(result);
    }
}
