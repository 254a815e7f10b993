// Stand-in for vivo Push (com.vivo.push.sdk): the receiver vivo push calls with the reg id and notification taps.
// A delivered broadcast (com.vivo.pushclient.action.RECEIVE) is a tapped notification, carried in its extras:
// "content", and every other extra as the notification's parameters.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UPSNotificationMessage msg = new UPSNotificationMessage();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        for (String key : extras.keySet()) {
            if ("content".equals(key)) {
                msg.setContent(extras.getString(key));
            } else {
                msg.getParams().put(key, String.valueOf(extras.get(key)));
            }
        }
        onNotificationMessageClicked(context, msg);
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
