// Stand-in for the VVPay SDK (com.talvinix.vvpay.pay.SwiftpassMiniPay): swiftpass pay through a WeChat
// mini program, with the swiftpass request (g.v.a.b.c_2) as the mini program's launch data.
package com.talvinix.vvpay.pay;

import android.app.Activity;
import android.content.Intent;

public class SwiftpassMiniPay extends MiniProgramPay {

    public void pay(Activity activity, PayCallback callback, g.v.a.b.c_2 request) {
        Intent intent = new Intent();
        request.toIntent(intent);
        launch(activity, callback, intent);
    }
}
