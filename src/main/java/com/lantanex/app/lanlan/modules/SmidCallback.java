/*
 * SmAntiFraud server callback that settles the init promise. Success and error alike cancel the
 * timeout timer and resolve with 0. The check of the module's mReadyCB flag, shared with
 * InitTimeoutTask, makes a later arrival find the flag set and do nothing.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;
import com.ishumei.smantifraud.SmAntiFraud;

import java.util.Timer;

class SmidCallback implements SmAntiFraud.IServerSmidCallback {
    final AppInitModule module;
    final Timer timer;
    final Promise promise;

    SmidCallback(AppInitModule module, Timer timer, Promise promise) {
        this.module = module;
        this.timer = timer;
        this.promise = promise;
    }

    @Override
    public void onError(int i) {
        timer.cancel();
        if (!module.mReadyCB) {
            promise.resolve(0);
            module.mReadyCB = true;
        }
    }

    @Override
    public void onSuccess(String s) {
        timer.cancel();
        if (!module.mReadyCB) {
            promise.resolve(0);
            module.mReadyCB = true;
        }
    }
}
