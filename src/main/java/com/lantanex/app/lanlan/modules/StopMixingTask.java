/*
 * Runnable that answers a stop-mixing request, resolving 3 when there is no engine and -1
 * otherwise.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class StopMixingTask implements Runnable {
    final ILVBModule module;
    final Promise promise;

    StopMixingTask(ILVBModule mod, Promise pro) {
        module = mod;
        promise = pro;
    }

    @Override
    public void run() {
        if (module.mAgManager.getEngine() == null) {
            promise.resolve(3);
            return;
        }
        // No engine call is made on this path, and -1 is resolved directly.
        promise.resolve(-1);
    }
}
