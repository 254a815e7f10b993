/*
 * Static helpers that set up the push SDK and expose its notification switches. register applies
 * the access id and key, turns on vendor push channels with brand-specific credentials and sets
 * the keep-alive interval before it registers. The registration result comes back through
 * RegisterCallback into the given promise. The other two working helpers pass straight through to
 * the SDK's display and cancel calls.
 */
package com.lantanex.app.lanlan.im.a;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.tpns.mqttchannel.api.MqttConfig;

public class XgPushHelper {
    public static void register(Context context, String appid, String appkey, final Promise promise) {


        // Long.parseLong throws NumberFormatException for a null or non-numeric appid, before any
        // registration starts.
        XGPushConfig.setAccessId(context, Long.parseLong(appid));
        XGPushConfig.setAccessKey(context, appkey);
        XGPushConfig.enableDebug(context, false);

        XGPushConfig.enableOtherPush(context, true); //开启厂商推送

        // Vendor credentials are set only for these two brands; other devices register with no
        // vendor-specific ids.
        if (DeviceBrand.isXiaomi()) {  //小米
            XGPushConfig.setMiPushAppId(context, "YOUR_MI_PUSH_APP_ID");
            XGPushConfig.setMiPushAppKey(context, "YOUR_MI_PUSH_APP_KEY");
        } else if (DeviceBrand.isOppo()) {   //oppo
            XGPushConfig.setOppoPushAppId(context, "YOUR_OPPO_PUSH_APP_ID");
            XGPushConfig.setOppoPushAppKey(context, "YOUR_OPPO_PUSH_APP_KEY");
        }

        // 0x1e is 30 in decimal.
        MqttConfig.setKeepAliveInterval(context, 0x1e);
        // Configuration must all be set before this call, since registration reads it; the promise
        // is settled asynchronously by RegisterCallback.
        XGPushManager.registerPush(context, new RegisterCallback(promise));
    }

    public static void setNotificationEnabled(final Context context, final boolean enabled) {
        // Controls whether the SDK shows notifications itself; registration is not affected.
        XGPushConfig.setNotificationShowEnable(context, enabled);
    }

    public static void cancelAllNotifications(final Context context) {
        XGPushManager.cancelAllNotifaction(context);
    }

    public static void placeholderRelease(final Context context) {
    }

    public static void onLoginSuccess(final int appId, final int accountType, final int sessionFlags, final int reserved) {
    }

    public static void placeholderInit(final int onLoginCallbackId, final int onDeviceRegisterCallbackId, final int onDeviceRegisterFailureCallbackId,
                                       final int onNotificationMessageCallbackId) {
    }
}
