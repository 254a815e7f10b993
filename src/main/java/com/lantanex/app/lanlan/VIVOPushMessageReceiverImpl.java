/*
 * Receives vivo push callbacks. A notification tap stores the message content and its "ext"
 * parameter in the same "pushSchemeData" preferences and keys that MainActivity.savePushData uses,
 * without launching an activity. The registration ID is kept in a static field.
 */
package com.lantanex.app.lanlan;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.lantanex.app.lanlan.im.IMConstants;
import com.lantanex.app.lanlan.lifecycle.Logger;

public class VIVOPushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    /**
     * Empty until onReceiveRegId runs, then replaced on each call.
     */
    public static String vivoRegId = "";
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        Logger.debug("IMManagerModule", IMConstants.defaultErrorCode, "onNotificationMessageClicked message = " + msg.toString());

        String ext = msg.getParams().get("ext");
        String content = msg.getContent();

        // Stores nothing when the content is null or empty. An empty "ext" leaves any earlier
        // "extend" value in place.
        if (TextUtils.isEmpty(content))return;

        SharedPreferences.Editor editor = context.getSharedPreferences("pushSchemeData",Context.MODE_PRIVATE).edit();
        editor.putString("content", content);
        if (!TextUtils.isEmpty(ext)) {
            editor.putString("extend", ext);
        }
        editor.commit();
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        vivoRegId = regId;
    }
}
