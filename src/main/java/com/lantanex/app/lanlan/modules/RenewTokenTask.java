/*
 * Runnable that passes the stored token to the engine's renewToken and resolves the promise with
 * the engine's integer result. When getEngine returns null, it resolves with 1003 instead.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class RenewTokenTask implements Runnable {
    final ILVBModule module;
    final Promise promise;
    final String oldToken;

    RenewTokenTask(ILVBModule module, Promise promise, String token) {
        this.module = module;

        this.promise = promise;
        this.oldToken = token;
    }

    @Override
    public void run() {
        if (module.mAgManager.getEngine() == null) {
            promise.resolve(1003);
        } else {
            int result = module.mAgManager.getEngine().renewToken(oldToken);
            promise.resolve(result);
        }
    }

}
