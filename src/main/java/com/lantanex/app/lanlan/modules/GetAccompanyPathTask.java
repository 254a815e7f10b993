/*
 * Runnable that resolves the promise with the module's mAccompanyFilePath as it stands when run
 * executes, not when the task is built.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class GetAccompanyPathTask implements Runnable {
    final ILVBModule module;
    final Promise promise;

    GetAccompanyPathTask(ILVBModule module, Promise promise) {
        this.module = module;

        this.promise = promise;
    }

    @Override
    public void run() {
        promise.resolve(module.mAccompanyFilePath);
    }

}
