// Stand-in for the VVPay SDK: the shared part of its WeChat mini program pays (swiftpass, ipaynow). The pay
// opens the merchant's mini program in WeChat; without WeChat installed it answers not paid (0) at once.
// WeChat's answer comes back as an activity result: RESULT_OK = paid (1), anything else = not paid (0).
package com.talvinix.vvpay.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

abstract class MiniProgramPay implements PayTask {
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    static final String ACTION_LAUNCH_MINI_PROGRAM = "com.tencent.mm.action.LAUNCH_MINI_PROGRAM";
    public static final int REQUEST_MINI_PROGRAM_PAY = 0x5650;

    private PayCallback callback;

    void launch(Activity activity, PayCallback callback, Intent request) {
        if (!installed(activity)) {
            callback.onPayResult(0);
            return;
        }
        this.callback = callback;
        request.setAction(ACTION_LAUNCH_MINI_PROGRAM).setPackage(WECHAT_PACKAGE);
        activity.startActivityForResult(request, REQUEST_MINI_PROGRAM_PAY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_MINI_PROGRAM_PAY || callback == null) {
            return;
        }
        PayCallback c = callback;
        callback = null;
        c.onPayResult(resultCode == Activity.RESULT_OK ? 1 : 0);
    }

    private static boolean installed(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
