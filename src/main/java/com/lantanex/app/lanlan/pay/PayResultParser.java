package com.lantanex.app.lanlan.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果解析: the Alipay result map holds resultStatus ("9000" means paid) and result.
 */
public class PayResultParser {
    private String resultStatus;
    private String result;

    public PayResultParser(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
