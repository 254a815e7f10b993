package com.lantanex.app.lanlan.pay;

/**
 * 支付渠道
 */

public enum PayChannel {
    // 支付宝支付
    ALIPAY,
}
