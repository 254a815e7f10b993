/*
 * Code 1000 resolves with the token field parsed from the JSON result. Every other code, and any
 * JSON parse failure, rejects with code 66666, carrying the raw result or the exception text. A
 * missing token field resolves an empty string.
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;

import com.facebook.react.bridge.Promise;

import org.json.JSONObject;

class OneClickLoginCallback implements f.i.a.e.g_2 {
    final ShanYanModule module;
    final Promise promise;

    OneClickLoginCallback(ShanYanModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public void a(int code, String result) {
        Log.e("ShanYanModule", "一键登录结果： code==" + code);
        try {
            if (code == 1000) {
                JSONObject object = new JSONObject(result);
                promise.resolve(object.optString("token"));
            } else {
                promise.reject("66666", result);
            }
        } catch (Exception ex) {
            promise.reject("66666", ex.toString());
        }
    }
}
