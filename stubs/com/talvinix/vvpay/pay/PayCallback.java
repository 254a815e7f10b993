// Stand-in for the VVPay SDK (com.talvinix.vvpay.pay.PayCallback): 1 = paid, anything else = not paid.
package com.talvinix.vvpay.pay;

public interface PayCallback {
    void onPayResult(int result);
}
