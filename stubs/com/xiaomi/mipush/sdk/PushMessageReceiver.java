// Stand-in for Xiaomi Mi Push (com.xiaomi.mipush.sdk): the receiver Mi Push calls with register results and
// notification arrivals and taps. A delivered broadcast carries the message in its extras ("content", and
// every other extra as the message's extra pairs): MESSAGE_ARRIVED reports a shown notification,
// RECEIVE_MESSAGE a tapped one.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushMessage message = new MiPushMessage();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        for (String key : extras.keySet()) {
            if ("content".equals(key)) {
                message.setContent(extras.getString(key));
            } else {
                message.getExtra().put(key, String.valueOf(extras.get(key)));
            }
        }
        if ("com.xiaomi.mipush.MESSAGE_ARRIVED".equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if ("com.xiaomi.mipush.RECEIVE_MESSAGE".equals(intent.getAction())) {
            onNotificationMessageClicked(context, message);
        }
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
