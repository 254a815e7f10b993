/*
 * Timer task that gives the init promise a fallback resolution of 0.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

import java.util.TimerTask;

class InitTimeoutTask extends TimerTask {
    final AppInitModule module;
    final Promise promise;

    InitTimeoutTask(AppInitModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public void run() {
        // The module's mReadyCB flag is shared with SmidCallback. Whichever runs first resolves
        // the promise and sets the flag, and the other then finds it set and does nothing.
        if (!module.mReadyCB) {
            promise.resolve(0);
            module.mReadyCB = true;
        }
    }
}
