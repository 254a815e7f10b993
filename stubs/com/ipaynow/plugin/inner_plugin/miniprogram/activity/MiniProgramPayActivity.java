// Stand-in for the ipaynow pay SDK's mini program return screen
// (com.ipaynow.plugin.inner_plugin.miniprogram.activity.MiniProgramPayActivity): it takes WeChat's return
// and closes.
package com.ipaynow.plugin.inner_plugin.miniprogram.activity;

import android.app.Activity;
import android.os.Bundle;

public class MiniProgramPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
