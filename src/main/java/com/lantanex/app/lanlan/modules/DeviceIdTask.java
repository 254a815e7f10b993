/*
 * Runnable that reads the device ID through SmAntiFraud.getDeviceId and resolves the stored
 * promise with that value; it has no reject path.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;
import com.ishumei.smantifraud.SmAntiFraud;

class DeviceIdTask implements Runnable {
    final ConfModule module;
    final Promise promise;

    DeviceIdTask(ConfModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public void run() {

        String deviceId = SmAntiFraud.getDeviceId();

        this.promise.resolve(deviceId);
    }
}
