/*
 * Briefly promotes itself to a foreground service and then stops. onCreate posts an ongoing,
 * minimum-priority notification with empty title and text through startForeground, then calls
 * stopSelf. onDestroy removes that notification with stopForeground(true). The static helper can
 * also be called with any other Service, which puts that service in the foreground under the same
 * channel and notification id.
 */
package com.lantanex.app.lanlan.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lantanex.app.lanlan.R;

public class SQInnerService extends Service {
    private static final String TAG = "SQInnerService";
    private static final int NOTIFICATION_ID = -8193;

    public static void showForegroundNotification(Service context) {
        final NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        final String channelId = "sq_inner_service";
        // Notification channels exist only from Android O on. Creating a channel whose id already
        // exists leaves it in place, so repeated calls do not add channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Service",
                    NotificationManager.IMPORTANCE_MIN);
            mNotificationManager.createNotificationChannel(channel);
        }
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);

        mBuilder.setContentTitle("")
                .setOngoing(true)
                .setContentText("")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MIN)
                .setSmallIcon(R.drawable.ic_launcher)
                .setShowWhen(true);

        context.startForeground(NOTIFICATION_ID, mBuilder.build());
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "===>>SQInnerService onCreate");
        super.onCreate();
        showForegroundNotification(this);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "===>>SQInnerService onDestroy");
        super.onDestroy();
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
