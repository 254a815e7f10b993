package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

/**
 * Leaves the room and resolves 0 whatever exitRoom did.
 */
class ExitRoomRunnable implements Runnable {
    final ILVBModule module;
    final Promise promise;

    ExitRoomRunnable(ILVBModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public void run() {
        module.mAgManager.exitRoom();
        promise.resolve(0);
    }
}
