/*
 * Alipay payment channel. pay stores the listener and calls requestOrder, which posts the fields
 * from buildParams to the pay URL through PayClient. AliPayCallback then hands the reply to
 * startAlipay, which extracts the order string and runs AliPayRunnable on a new thread, and that
 * runnable reports the result back through the listener.
 */
package com.lantanex.app.lanlan.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lantanex.app.lanlan.lifecycle.DeviceUtils;
import com.lantanex.app.lanlan.lifecycle.PayClient;
import com.lantanex.app.lanlan.lifecycle.ToastUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayProvider implements PayProvider<PayOrderInfo> {

    /**
     * Shared by the callback and runnable created for this provider; each pay call replaces it, so
     * one provider reports to the listener of its latest payment.
     */
    public PayManager.PayListener listener;
    private static String lastOrderId;


    @Override
    public void requestOrder(Activity activity, String payUrl, PayOrderInfo orderInfo) {
        Log.i("AILI", " doGetOrderID");
        PayClient.getInstance().postPayOrder(payUrl, buildParams(activity, orderInfo), new AliPayCallback(this, activity));
    }

    @Override
    public void pay(Activity activity, String payUrl, PayOrderInfo orderInfo, PayManager.PayListener listener) {
        this.listener = listener;
        requestOrder(activity, payUrl, orderInfo);
    }

    // 启动支付宝支付
    public void startAlipay(final Activity activity, String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                ToastUtils.showToast(activity, "请求订单号失败");
                return;
            }
            // The reply must be a JSON object whose payChannelData is an object holding
            // orderString. Malformed JSON or a missing key throws JSONException, which is only
            // printed, so the listener gets no call. A non-object payChannelData throws
            // ClassCastException out to AliPayCallback, which shows the toast.
            JSONObject sourceJson = new JSONObject(response);
            JSONObject payJSONObj = (JSONObject) sourceJson.get("payChannelData");
            String payOrder = payJSONObj.getString("orderString");
            if (!TextUtils.isEmpty(payOrder)) {
                Log.i("PayModal", " AliOrder" + response);
                Log.i("ALIPay", payOrder);
                Runnable payRunnable = new AliPayRunnable(this, activity, payOrder);
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else {
                ToastUtils.showToast(activity, "请求订单号失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release(Activity activity) {

    }

    public Map<String, String> buildParams(Context context, PayOrderInfo orderInfo) {
        // A TreeMap keeps the keys in sorted order and allows null values; a null productId
        // becomes the string "null" through concatenation. paytype is the enum name ALIPAY, while
        // payChannel, deviceType and payInside are fixed at 2, 1 and 1.
        Map<String, String> commonParams = new TreeMap<>();
        commonParams.put("appId", orderInfo.getAppId());
        commonParams.put("appKey", orderInfo.getAppKey());
        commonParams.put("mcid", orderInfo.getMcid());
        commonParams.put("scid", orderInfo.getScid());
        commonParams.put("money", orderInfo.getAmount() + "");
        commonParams.put("productId", orderInfo.getProductId() + "");
        commonParams.put("productName", orderInfo.getProductName());
        commonParams.put("userId", orderInfo.getUserId());
        commonParams.put("userName", orderInfo.getUserName());
        commonParams.put("paytype", PayChannel.ALIPAY + "");
        commonParams.put("payChannel", 2 + "");
        commonParams.put("deviceId", DeviceUtils.getDeviceId(context));
        commonParams.put("deviceType", 1 + "");
        commonParams.put("appName", DeviceUtils.getAppName(context));
        commonParams.put("appPackage", DeviceUtils.getAppPackage(context));
        commonParams.put("payInside", 1 + "");
        commonParams.put("platformId", "VV");
        commonParams.put("extension", orderInfo.getExtension());
        commonParams.toString();
        return commonParams;
    }
}
