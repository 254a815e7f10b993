// Stand-in for the VVPay SDK (com.talvinix.vvpay.pay.IPayNowMiniPay): ipaynow pay through a WeChat mini
// program, with the ipaynow query string as the mini program's launch data.
package com.talvinix.vvpay.pay;

import android.app.Activity;
import android.content.Intent;

public class IPayNowMiniPay extends MiniProgramPay {

    public void pay(Activity activity, PayCallback callback, String params) {
        Intent intent = new Intent();
        intent.putExtra("payType", "IPAYNOW_XCX");
        intent.putExtra("params", params);
        launch(activity, callback, intent);
    }
}
