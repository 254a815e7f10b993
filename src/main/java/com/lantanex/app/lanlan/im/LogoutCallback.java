/*
 * Settles the promise held by a LogoutEmitter from the IM logout result, logging each outcome. An
 * error rejects with the SDK code as a string plus the description; success resolves 0.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMCallback;

/**
 * Logout callback
 * */
class LogoutCallback implements V2TIMCallback { 
    final LogoutEmitter context;
    
    LogoutCallback(LogoutEmitter context) {
        this.context = context;
    }
    
    @Override
    public void onError(int code, String desc) {
        this.context.module.logIMStep("IM logout onError code = " + code + " desc =" + desc);
        this.context.promise.reject(String.valueOf(code), desc);
    }

    @Override
    public void onSuccess() {
        this.context.module.logIMStep("IM logout onSuccess");
        this.context.promise.resolve(0);
    }
}
