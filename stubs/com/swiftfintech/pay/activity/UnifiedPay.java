// Stand-in for the swiftpass (SwiftFintech) pay SDK (com.swiftfintech.pay.activity.UnifiedPay): takes
// WeChat's return from a mini program pay; with no pay server here, nothing reads it.
package com.swiftfintech.pay.activity;

import android.app.Activity;

public class UnifiedPay {

    public static void a(Activity activity) {
    }
}
