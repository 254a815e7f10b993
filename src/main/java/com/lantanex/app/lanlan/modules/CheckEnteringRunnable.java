/*
 * While a room entry is in progress (mEntering), rejects with code 0. Otherwise it clears the
 * accompaniment path and playing flag, leaves the channel, and resolves with leaveChannel's return
 * value.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class CheckEnteringRunnable implements Runnable {
    final ILVBModule module;
    final Promise promise;

    CheckEnteringRunnable(ILVBModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public void run() {
        if (module.mEntering) {
            promise.reject("0", "");
        } else {
            // Both accompaniment fields are reset before leaveChannel runs, so they are cleared
            // even when that call returns a failure code.
            module.mAccompanyFilePath = null;
            module.mAccompanyPlaying = false;
            int ret = module.mAgManager.leaveChannel();
            promise.resolve(ret);
        }
    }
}
