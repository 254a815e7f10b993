/*
 * Maps an authentication result to a promise outcome. Code 2000 resolves with the token field from
 * the JSON result. Any other code rejects with that code and the raw result.
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;

import com.facebook.react.bridge.Promise;

import org.json.JSONObject;

class AuthenticationCallback implements f.i.a.e.c_2 {
    final ShanYanModule module;
    final Promise promise;

    AuthenticationCallback(ShanYanModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public void a(int code, String result) {
        Log.e("ShanYanModule", "一键登录结果： code==" + code);
        try {
            if (code == 2000) {
                JSONObject object = new JSONObject(result);
                promise.resolve(object.optString("token"));
            } else {
                promise.reject("" + code, result);
            }
        } catch (Exception ex) {
            // A result that is not valid JSON makes the JSONObject constructor throw and lands
            // here with code 8888. A JSON result with no token field instead resolves an empty
            // string, from optString.
            promise.reject("8888", ex.toString());
        }
    }
}
