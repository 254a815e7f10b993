// Stand-in for the swiftpass (SwiftFintech) pay SDK (com.swiftfintech.pay.activity.UnifiedPay): takes
// WeChat's return from a mini program pay; the latest return is kept for the SDK to read.
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.content.Intent;

public class UnifiedPay {
    private static Intent lastReturn;

    public static synchronized void a(Activity activity) {
        lastReturn = activity.getIntent() == null ? null : new Intent(activity.getIntent());
    }
}
