/*
 * A tap on the manual-verification label rejects promise with code 9999 and the message 手动认证
 * (manual verification), then calls a_2.b().a().
 */
package com.lantanex.app.lanlan.modules;

import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.Promise;

import f.i.a.a_2;

class ManualAuthClickListener implements f.i.a.e.i_2 {
    final Promise promise;

    ManualAuthClickListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void a(Context context, View view) {
        promise.reject("9999", "手动认证");
        a_2.b().a();
    }
}
