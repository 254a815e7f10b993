package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

/**
 * Rejoins the channel with audio scenario index through mAgManager and resolves the promise with
 * its int result.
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
        int result = module.mAgManager.rejoinChannel(index);
        promise.resolve(result);
    }
}
