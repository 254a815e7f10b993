/*
 * Logs the prefetch result and resolves the string "1" only for code 1022. Any other code rejects,
 * with the code as a string for the error code and the raw result as the message.
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;

import com.facebook.react.bridge.Promise;

class PrefetchNumberCallback implements f.i.a.e.d_2 {
    final ShanYanModule module;
    final Promise promise;

    PrefetchNumberCallback(ShanYanModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public void a(int code, String result) {
        Log.e("ShanYanModule", "预取号： code==" + code + "   result==" + result);
        if (code == 1022) {
            promise.resolve("1");
        } else {
            promise.reject("" + code, result);
        }
    }
}
