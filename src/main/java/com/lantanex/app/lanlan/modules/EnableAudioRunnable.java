/*
 * Forwards the stored enable flag and promise to ILVBModule.__enableAudio, which is responsible
 * for settling the promise. The flag and promise are captured when the runnable is built and used
 * whenever it runs.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class EnableAudioRunnable implements Runnable {
    final ILVBModule module;
    final boolean enable;
    final Promise promise;

    EnableAudioRunnable(ILVBModule module, boolean enable, Promise promise) {
        this.module = module;
        this.enable = enable;
        this.promise = promise;
    }

    @Override
    public void run() {
        module.__enableAudio(enable, promise);
    }
}
