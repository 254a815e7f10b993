/*
 * Settles the waiting login promise as a rejection with code "9999" when its callback a runs, then
 * calls a() on a_2.b().
 */
package com.lantanex.app.lanlan.modules;

import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.Promise;

import f.i.a.a_2;

class OtherLoginClickListener implements f.i.a.e.i_2 {

    final Promise promise;

    OtherLoginClickListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void a(Context context, View view) {
        promise.reject("9999", "跳转其它号码登录");

        // 调用SDK方法，关闭授权页面
        a_2.b().a();
    }
}
