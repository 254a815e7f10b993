/*
 * Order request for a payment, adding product, user and amount details to the app and device
 * fields of PayRequestBase. A Context is needed because the base constructor reads the device id
 * from it. AliPayProvider.buildParams sends amount, productId, productName, userId, userName and
 * extension, but not channel, payType, subject, callbackUrl or orderNo.
 */
package com.lantanex.app.lanlan.pay;

import android.content.Context;

/**
 * 支付下单请求参数
 */
public class PayOrderInfo extends PayRequestBase {

    private PayChannel channel;

    /**
     * Sent as its decimal string in the money parameter, so 1000 becomes "1000".
     */
    private int amount;

    private int payType;

    private String subject;

    private String callbackUrl;

    private String orderNo;

    private String productName;

    /**
     * Kept as a String; a null value is sent as the text "null".
     */
    private String productId;

    private String userId;

    private String userName;

    /**
     * Passed through unchanged as the extension parameter.
     */
    private String extension;

    /**
     * The base constructor reads the device id from the context once, at this point.
     */
    public PayOrderInfo(Context context) {
        super(context);
    }

    public void setChannel(PayChannel channel) {
        this.channel = channel;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }


    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getAmount() {
        return amount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCallbackUrl(String payCallBackUrl) {
        this.callbackUrl = payCallBackUrl;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getPayType() {
        return payType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public PayChannel getChannel() {
        return channel;
    }


}
