/*
 * Shows centred toasts of three kinds: error and success add a matching icon, and info shows text
 * only. Each call first cancels the toast still tracked in currentToast, then builds, positions
 * and shows a new CustomToast with the given duration.
 */
package com.lantanex.app.lanlan.view.toast;

import android.content.Context;
import android.view.Gravity;

import com.lantanex.app.lanlan.R;

public class ToastUtils {
    private static CustomToast currentToast;

    public static void showError(Context context, String msg, int duration) {
        cancelCurrent();
        currentToast = new CustomToast(context, msg, duration, R.drawable.toast_img_error);
        currentToast.setPosition(Gravity.CENTER, 0, 0);
        currentToast.show();
    }

    public static void showSuccess(Context context, String msg, int duration) {
        cancelCurrent();
        currentToast = new CustomToast(context, msg, duration, R.drawable.toast_img_success);
        currentToast.setPosition(Gravity.CENTER, 0, 0);
        currentToast.show();
    }

    public static void showInfo(Context context, String msg, int duration) {
        cancelCurrent();
        currentToast = new CustomToast(context, msg, duration);
        currentToast.setPosition(Gravity.CENTER, 0, 0);
        currentToast.show();
    }

    /**
     * Cancels and drops the shared toast only when one of these helpers built the last one; toasts
     * made directly through CustomToast are not tracked here.
     */
    private static void cancelCurrent() {
        if (null != currentToast) {
            CustomToast.cancel();
            currentToast = null;
        }
    }
}
