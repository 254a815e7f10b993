/*
 * Runnable that calls ILVBModule.enableSpeaker with true and hands on the promise, so that method
 * settles it.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class EnableSpeakerTask implements Runnable {
    final ILVBModule module;
    final Promise promise;

    EnableSpeakerTask(ILVBModule module, Promise promise) {
        this.module = module;

        this.promise = promise;
    }

    @Override
    public void run() {
        module.enableSpeaker(true, promise);
    }

}
