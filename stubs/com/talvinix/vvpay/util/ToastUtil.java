// Stand-in for the VVPay SDK (com.talvinix.vvpay.util.ToastUtil): a short toast from a string resource.
package com.talvinix.vvpay.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
