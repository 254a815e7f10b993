/*
 * Handles push callbacks: onToken stores the latest token in the static token field and logs it,
 * and onPushMsg only decodes and logs the payload. When a notification is opened or one of its
 * buttons is tapped, onEvent dismisses it, takes the ext value from the pushMsg extra and stores
 * it under extend in the pushSchemeData preferences, which MainActivity also writes to.
 */
package com.tormevex.app.client;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

public class HwPushMessageReceiver extends PushReceiver {

    private final String logTag = "ReactNativeJS";

    /**
     * Static, so the token can be read without a receiver instance; it stays empty until onToken
     * runs.
     */
    public static String token = "";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        String content = "============获取token和belongId成功，token = " + token + ",belongId = " + belongId;
        this.token = token;
        Log.i(logTag, content);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            String content = new String(msg, "UTF-8");
            Log.i(logTag, "=============收到一条Push消息： " + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // The default of 0 means no id was supplied, and then nothing is cancelled.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }

            String pushMsg = extras.getString("pushMsg");
            String uri = "";
            try {
                JSONArray jsonarray = new JSONArray(pushMsg);
                JSONObject jsonobject = jsonarray.getJSONObject(0);
                uri = jsonobject.getString("ext");
            } catch (Exception e) {
            }
            SharedPreferences preferences = context.getSharedPreferences("pushSchemeData", 0);
            SharedPreferences.Editor editor = preferences.edit();
            // Written even when uri is empty, which replaces any earlier extend value.
            editor.putString("extend", uri);
            editor.commit();

            String content = "===========收到通知附加消息 原始： " + extras.getString("pushMsg");
            Log.i(logTag, content);
            String ext = "===========收到通知附加消息 extend： " + uri;
            Log.i(logTag, ext);
        }
    }
}
