/*
 * Receives the result of an IM SDK app-state call and only writes it to the module's step log.
 * Neither outcome is passed on to JavaScript or retried.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMCallback;

/**
 * doForeground callback delegate
 * */
class AppStateCallback implements V2TIMCallback { 
    final IMManagerModule module;
    
    AppStateCallback(IMManagerModule module) {
        this.module = module;
    }
    @Override
    public void onError(int code, String desc) {
        module.logIMStep("doBackground onError code = " + code + " desc = " + desc);
    }

    @Override
    public void onSuccess() {
        module.logIMStep("doForeground onSuccess");
    }
}
