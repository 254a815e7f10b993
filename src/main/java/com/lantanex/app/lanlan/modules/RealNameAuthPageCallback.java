/*
 * Reports failure to open the one-key authentication page.
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;

import com.facebook.react.bridge.Promise;

import f.i.a.e.h_2;

  class RealNameAuthPageCallback implements h_2 {
  final ShanYanModule module;
  final  Promise promise;
  RealNameAuthPageCallback(ShanYanModule module,Promise promise){
    this.module = module;
    this.promise = promise;
  }
    @Override
    public void a(int code, String result) {
      Log.e("ShanYanModule", "一键认证授权页拉起结果： code==" + code + "   result==" + result);

      // For code 1000 the promise is left unsettled here. Any other code rejects with the code as
      // text.
      if (code != 1000) {
        promise.reject("" + code, result);
      }
    }
  }
