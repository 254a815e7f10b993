/*
 * Receives the OAID from the Umeng SDK. AnalyticsModule.oaId is stored only when
 * callback.resolveOnce(oaid) returns true. OaidTimeoutConsumer offers an empty string to the same
 * callback, so resolveOnce decides which of the two values takes effect.
 */
package com.lantanex.app.lanlan.modules;

import com.umeng.commonsdk.listener.OnGetOaidListener;

class OaidListener implements OnGetOaidListener {
    final AnalyticsModule module;
    final AnalyticsModule.PromiseResolveOnce callback;

    OaidListener(AnalyticsModule module, AnalyticsModule.PromiseResolveOnce callback) {
        this.module = module;
        this.callback = callback;
    }

    @Override
    public void onGetOaid(String oaid) {
        if (callback.resolveOnce(oaid)) {
            AnalyticsModule.oaId = oaid;
        }
    }
}
