package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

/**
 * Resolves 1003 when there is no engine, otherwise applies the voice preset and resolves 0.
 */
class SetRoleRunnable implements Runnable {
    final ILVBModule module;
    final Promise promise;
    final int role;

    SetRoleRunnable(ILVBModule module, Promise promise, int role) {
        this.module = module;
        this.promise = promise;
        this.role = role;
    }
    @Override
    public void run() {
        if (module.mAgManager.getEngine() == null) {
            promise.resolve(1003);
        } else {
            module.mAgManager.applyVoicePreset(role);
            promise.resolve(0);
        }
    }
}
