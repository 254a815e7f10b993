// Stand-in for Tencent TPNS push SDK (com.tencent.android.tpush): the push settings of this install, kept in the app's
// preferences; the device token is made once per install by registerPush and kept.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {
    static final String PREFS = "tpns_standin";

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        return prefs(context).getString("token", "");
    }

    public static void setAccessId(Context context, long accessId) {
        prefs(context).edit().putLong("accessId", accessId).apply();
    }

    public static void setAccessKey(Context context, String accessKey) {
        prefs(context).edit().putString("accessKey", accessKey).apply();
    }

    public static void enableDebug(Context context, boolean debug) {
        prefs(context).edit().putBoolean("debug", debug).apply();
    }

    public static void enableOtherPush(Context context, boolean enable) {
        prefs(context).edit().putBoolean("otherPush", enable).apply();
    }

    public static void setMiPushAppId(Context context, String appId) {
        prefs(context).edit().putString("miAppId", appId).apply();
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        prefs(context).edit().putString("miAppKey", appKey).apply();
    }

    public static void setOppoPushAppId(Context context, String appId) {
        prefs(context).edit().putString("oppoAppId", appId).apply();
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
        prefs(context).edit().putString("oppoAppKey", appKey).apply();
    }

    public static void setNotificationShowEnable(Context context, boolean enable) {
        if (context != null) {
            prefs(context).edit().putBoolean("notificationShow", enable).apply();
        }
    }
}
