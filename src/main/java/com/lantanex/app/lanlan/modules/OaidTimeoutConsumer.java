/*
 * Accepts a Long from an RxJava source and offers an empty OAID to the shared PromiseResolveOnce.
 * It logs a timeout only when resolveOnce(""), called with that empty string, returns true.
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;

class OaidTimeoutConsumer implements io.reactivex.functions.Consumer<Long> {
    final AnalyticsModule module;
    final AnalyticsModule.PromiseResolveOnce callback;

    OaidTimeoutConsumer(AnalyticsModule module, AnalyticsModule.PromiseResolveOnce callback) {
        this.module = module;
        this.callback = callback;
    }

    @Override
    public void accept(Long aLong) {
        if (callback.resolveOnce("")) {
            Log.e("getOaid", "timerOut");
        }
    }
}
