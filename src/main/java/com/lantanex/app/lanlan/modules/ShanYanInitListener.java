/*
 * Init listener for the ShanYan SDK that only logs the result code and message; it neither reads
 * nor changes the module it holds.
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;

import shanyan.sdk.core.listener.InitListener;

class ShanYanInitListener implements InitListener {
    final AppInitModule module;

    ShanYanInitListener(AppInitModule module) {
        this.module = module;
    }

    @Override
    public void onInitResult(int i, String s) {
        Log.e("ShanYanModule", "初始化： code==" + i +"   result=="+s);
    }
}
