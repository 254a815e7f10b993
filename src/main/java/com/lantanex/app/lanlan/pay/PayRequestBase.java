/*
 * Common fields for payment requests: app credentials, scid, mcid, device data and a notify URL.
 * deviceId is filled from DeviceUtils at construction and can be replaced with setDeviceId, and
 * deviceType starts at 1.
 */
package com.lantanex.app.lanlan.pay;

import android.content.Context;

import com.lantanex.app.lanlan.lifecycle.DeviceUtils;

public class PayRequestBase {

    private String appId;

    private String appKey;

    private String scid;

    private String mcid;

    /**
     * AliPayProvider.buildParams reads the device id from DeviceUtils again instead of this field,
     * so setDeviceId does not change what is sent there.
     */
    private String deviceId;

    /**
     * Defaults to 1, the same device type that AliPayProvider.buildParams sends as a fixed value.
     */
    private int deviceType = 1;

    private String notifyUrl;

    public PayRequestBase(Context context){
        this.deviceId = DeviceUtils.getDeviceId(context);
    }
    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getMcid() {
        return mcid;
    }

    public String getScid() {
        return scid;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMcid(String mcid) {
        this.mcid = mcid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
