/*
 * Logs each result of raising the authorization page. Any code other than 1000 rejects promise,
 * using the code as the error code and the result string as the message. On code 1000 the promise
 * is left unsettled here.
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;

import com.facebook.react.bridge.Promise;

class AuthPageCallback implements f.i.a.e.h_2 {
    final ShanYanModule module;
    final Promise promise;

    AuthPageCallback(ShanYanModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public void a(int code, String result) {
        Log.e("ShanYanModule", "授权页拉起结果： code==" + code + "   result==" + result);
        if (code != 1000) {
            promise.reject("" + code, result);
        }
    }
}
