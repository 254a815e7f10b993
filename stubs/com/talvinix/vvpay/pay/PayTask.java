// Stand-in for the VVPay SDK (com.talvinix.vvpay.pay.PayTask): a running pay that wants activity results.
package com.talvinix.vvpay.pay;

import android.content.Intent;

public interface PayTask {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
