/*
 * Clears the module's logged-in flag before the SDK logout starts, so setNoNotice treats the user
 * as logged out even if the logout later fails.
 */
package com.tormevex.app.client.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.TIMManager;

class LogoutTask implements Runnable {
    final IMManagerModule module;
    final Promise promise;

    LogoutTask(IMManagerModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public void run() {
        module._hasLogined = false;
        TIMManager.getInstance().logout(new LogoutCallback(this));
    }
}
