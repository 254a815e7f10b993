/*
 * Bound service whose binder returns the running service object itself. A client in the same
 * process can then call its public methods directly once bound.
 */
package com.lantanex.app.lanlan.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class AssistService extends Service {

    /**
     * Binder that hands bound clients this service instance.
     */
    public class LocalBinder extends Binder {
        public AssistService getService() {
            return AssistService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }
}
