/*
 * Acts as the social SDK's callback activity: it closes itself at once and, according to the
 * static mPayType, hands off to one of two mini-program pay flows.
 */
package com.talvinix.vvpay.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ipaynow.plugin.inner_plugin.miniprogram.activity.MiniProgramPayActivity;
import com.swiftfintech.pay.activity.UnifiedPay;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import pay.sdk.config.PayConfig;

public class WXEntryActivity extends WXCallbackActivity{
    /**
     * The next onCreate reads this value and then resets it to null, so a pay type applies to one
     * callback only.
     */
    public static PayType mPayType = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules the close, so the dispatch below still runs.
        finish();
        Log.e("VVPay", "WXEntryActivity intent:" + getIntent().toString());
        if(mPayType == PayType.TYPE_SWIFTPASS_XCX){
            if(PayConfig.swiftPassEnabled){
                UnifiedPay.a(this);
            }
        }
        else if(mPayType == PayType.TYPE_IPAYNOW_XCX){
            try{
                Intent intent = getIntent();
                // The incoming intent, extras included, is retargeted to MiniProgramPayActivity,
                // and a failure to start it is only printed.
                intent.setClass(this, MiniProgramPayActivity.class);
                startActivity(intent);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        mPayType = null;
    }
}
