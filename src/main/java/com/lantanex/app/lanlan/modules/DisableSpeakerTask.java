/*
 * Runnable that calls ILVBModule.enableSpeaker with false and passes the caller's promise through,
 * so that method settles it.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class DisableSpeakerTask implements Runnable {
    final ILVBModule module;
    final Promise promise;

    DisableSpeakerTask(ILVBModule module, Promise promise) {
        this.module = module;

        this.promise = promise;
    }

    @Override
    public void run() {
        module.enableSpeaker(false, promise);
    }

}
