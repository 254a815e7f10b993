// Stand-in for the VVPay SDK (com.talvinix.vvpay.pay.PayType): which mini program pay WeChat returns from.
package com.talvinix.vvpay.pay;

public enum PayType {
    TYPE_SWIFTPASS_XCX,
    TYPE_IPAYNOW_XCX
}
