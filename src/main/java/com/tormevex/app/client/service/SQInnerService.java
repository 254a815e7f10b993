/*
 * Puts itself into the foreground with an empty, minimum-priority, ongoing notification as soon as
 * it is created, then asks to stop at once. When the stop completes, onDestroy removes the
 * foreground state and its notification. The static helper can be called by any Service to post
 * the same notification under the same id.
 */
package com.tormevex.app.client.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.tormevex.app.client.R;

public class SQInnerService extends Service {
    private static final String TAG = "SQInnerService";
    private static final int NOTIFICATION_ID = -8193;

    /**
     * 弹出Notification
     */
    public static void showForegroundNotification(Service context) {
        //创建NotificationManager
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        //创建Notification.Builder对象
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up a notification must name an existing channel, so the channel keyed
            // by TAG is created before the builder uses that same id.
            NotificationChannel channel = new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_MIN);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder  = new NotificationCompat.Builder(context, TAG);

        builder .setContentTitle("")
                .setOngoing(true)
                //设置通知内容
                .setContentText("")
                //设置通知时间，默认为系统发出通知的时间，通常不用设置
                .setWhen(System.currentTimeMillis())
                //通知优先级
                .setPriority(NotificationCompat.PRIORITY_MIN)
                //设置通知小ICON
                .setSmallIcon(R.drawable.ic_launcher)
                .setShowWhen(true);
        context.startForeground(NOTIFICATION_ID, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
      Log.e(TAG, "===>>SQInnerService onCreate");
      super.onCreate();
      SQInnerService.showForegroundNotification(this);
      // The stop request comes after startForeground, so the service is already in the foreground
      // before it is torn down.
      stopSelf();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "===>>SQInnerService onDestroy");
        super.onDestroy();
        // Passing true also removes the notification posted under NOTIFICATION_ID.
        stopForeground(true);
    }
}
