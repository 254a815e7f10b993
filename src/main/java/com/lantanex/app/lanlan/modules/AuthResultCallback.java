/*
 * Settles a React promise with the outcome of a one-key authentication. Code 1000 resolves with
 * the token field of the JSON result, and any other code rejects with that code as text.
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;

import com.facebook.react.bridge.Promise;

import org.json.JSONObject;

import f.i.a.e.g_2;

  class AuthResultCallback implements g_2 {
  final  ShanYanModule module;
  final Promise promise;
  AuthResultCallback(ShanYanModule module, Promise promise){
    this.module = module;
    this.promise = promise;
  }
    @Override
    public void a(int code, String result) {
      Log.e("ShanYanModule","一键认证结果： code=="+code+"   result=="+result);
      try{
        if(code == 1000){
          JSONObject resultJson = new JSONObject(result);
          // optString returns an empty string when the key is absent, so a missing token still
          // resolves rather than rejects.
          promise.resolve(resultJson.optString("token"));
        }else{
          // For example, code 1022 rejects with "1022" and the raw result as the message.
          promise.reject(""+code,result);
        }
      }catch (Exception e){
        // Unparseable JSON on the success path ends here, rejecting with code 8888.
        promise.reject("8888",e.toString());
      }
    }
  }
