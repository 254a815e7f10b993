/*
 * Turns incoming IM messages into local system notifications while the app is in the background.
 * handleOfflinePush drops messages that fail its sender, group and page filters. It then picks a
 * preview text per element type and, for group messages, looks up the group name to build the
 * title. showNotification either posts at once or first loads a large image through
 * DownloadBitmapTask. postNotification builds a tap intent to the main activity, shows the
 * notification and appends any msgId from the page string to a file.
 */
package com.lantanex.app.lanlan.im;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import com.lantanex.app.lanlan.R;
import com.lantanex.app.lanlan.lifecycle.ChannelSetup;
import com.lantanex.app.lanlan.lifecycle.FileUtils;
import com.lantanex.app.lanlan.lifecycle.StringUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class PushNotifier {

    /**
     * Lazily created shared instance, guarded by instanceLock inside getInstance.
     */
    private static PushNotifier instance;
    private static Object instanceLock = new Object();
    private final int importance;
    private final String channelId;
    private final String channelName;
    private Context context;

    public boolean offlinePushDisabled = false;

    /**
     * Only the context given on the first call is kept; later calls get the same instance whatever
     * context they pass.
     */
    public static PushNotifier getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new PushNotifier(context);
                }
            }
        }
        return instance;
    }

    /**
     * On API 26 and above the notification channel must exist before posting to channelId, so it
     * is created here with the bundled notice sound and vibration.
     */
    public PushNotifier(Context context) {
        importance = 1;
        channelId = "10001";
        channelName = "vvchannle";
        this.context = context;

        //给通知这个渠道弄出来一个声音.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" +
                    R.raw.notice);
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            mChannel.enableVibration(true);
            // Android reads this array as alternating off and on durations in milliseconds,
            // starting with a 100 ms delay.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Produces at most one notification per message and returns without one when any filter below
     * fails.
     */
    public void handleOfflinePush(V2TIMMessage message) {
        String page = "";
        String largeImageUrl = "";

        V2TIMOfflinePushInfo offlinePushInfo = message.getOfflinePushInfo();
        if (message != null) {
            if (offlinePushDisabled) {
                return;
            }
            if (offlinePushInfo != null && offlinePushInfo.getExt() != null) {
                // The push extension bytes are turned into the page string with the platform
                // default charset; later steps read "page=", "largeImageUrl=" and "msgId=" from
                // it.
                page = new String(offlinePushInfo.getExt());
            }

            // Notifications are built only while the app is paused, meaning in the background.
            if (AppForegroundMonitor.getInstance().isPaused()) {

                String senderId = message.getUserID();
                String groupId = message.getGroupID();
                if (TextUtils.isEmpty(senderId) && TextUtils.isEmpty(groupId)) {
                    return;
                }
                // Only group ids whose first character is G or g pass; for example "G1001" goes on
                // and "T1001" returns.
                if (!TextUtils.isEmpty(groupId) && !"G".equalsIgnoreCase(groupId.substring(0, 1))) {
                    return;
                }

                String sendName = "";
                sendName = message.getNickName();
                String sendId = message.getSender();

                //服务号推送 或者 自己发出去的消息,不予显示昵称显示消息的标题，
                if ("10004".equals(sendId) || "tormevex_admin".equals(sendId) || message.isSelf()) {
                    if (StringUtils.isEmpty(page) || (page != null && page.indexOf("page=") != 0)) {
                        return;
                    }
                    sendName = offlinePushInfo.getTitle();
                }
                if (page != null && page.indexOf("largeImageUrl=") != -1) {
                    int endIndex = page.indexOf("largeImageUrl=");
                    String subStr = page.substring(endIndex);
                    String[] images = subStr.split("=");

                    if (images.length > 1) {
                        try {
                            largeImageUrl = URLDecoder.decode(images[1], "UTF-8");
                        } catch (Exception ex) {
                        }
                    }
                }

                String text = "";
                String desc = "";
                int elemType = message.getElemType();
                // Text and custom elements supply real text; the other listed media types get a
                // bracketed label; any other type leaves text empty and is dropped below.
                switch (elemType) {
                    case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                        text = message.getTextElem().getText();
                        break;
                    case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                        text = "[图片]";
                        break;
                    case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                        text = "[语音]";
                        break;
                    case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                        text = "[视频]";
                        break;
                    case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                        text = "[文件]";
                        break;
                    case V2TIMMessage.V2TIM_ELEM_TYPE_FACE:
                        text = "[表情]";
                        break;
                    case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                        text = message.getCustomElem().getDescription();
                        break;
                    default:
                        break;
                }
                if (TextUtils.isEmpty(text)) {
                    //其他非通知消息
                    return;
                }
                // For example sender "Ann" with text "hi" gives "Ann：hi", joined with a full-width
                // colon, which is used as the ticker and as the intent's content extra.
                desc = sendName + "：" + text;
                if (!TextUtils.isEmpty(groupId)) {
                    List<String> list = new ArrayList<>();
                    list.add(groupId);
                    // The anonymous callback can capture only effectively final locals, hence
                    // these copies.
                    String finalLargeImageUrl = largeImageUrl;
                    String finalPage = page;
                    String finalText = text;
                    String finalDesc = desc;
                    String finalSendName = sendName;
                    V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                        @Override
                        public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                            // The title becomes "sender@groupName", for example "Ann@Team".
                            String subTitle = finalSendName + "@" + v2TIMGroupInfoResults.get(0).getGroupInfo().getGroupName();
                            showNotification(subTitle, finalText, finalDesc, finalPage, finalLargeImageUrl);
                        }

                        @Override
                        public void onError(int code, String desc) {
                            // If the group lookup fails, the notification is still posted, with
                            // the plain sender name as title.
                            showNotification(finalSendName, finalText, finalDesc, finalPage, finalLargeImageUrl);
                        }
                    });
                } else {
                    showNotification(sendName, text, desc, page, largeImageUrl);
                }

            }
        }
    }

    /**
     * With no image URL the notification is posted at once with no bitmap; otherwise the URL is
     * handed to DownloadBitmapTask along with this notifier and the other fields.
     */
    public void showNotification(String subTitle, String text, String desc, String page, String largeImageUrl) {
        if (StringUtils.isEmpty(largeImageUrl)) {
            postNotification(subTitle, text, desc, page, null);
        } else {
            DownloadBitmapTask bitMapTask = new DownloadBitmapTask(this, subTitle, text, desc, page);
            bitMapTask.execute(largeImageUrl);
        }
    }

    /**
     * The alert argument carries the page string and becomes the intent's "extend" extra.
     */
    protected void postNotification(String subTitle, String descText, String detailText, String alert, Bitmap bitmap) {

        ChannelSetup.init(context);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        Intent resultIntent = null;
        // The activity is resolved by name at runtime; if the class is missing, a generic
        // ACTION_MAIN intent is used instead.
        try {
            resultIntent = new Intent(context, Class.forName("com.lantanex.app.lanlan" + ".MainActivity"));
        } catch (ClassNotFoundException e) {
            resultIntent = new Intent(Intent.ACTION_MAIN);
        }
        resultIntent.putExtra("content", detailText);
        if (!StringUtils.isEmpty(alert)) {
            resultIntent.putExtra("extend", alert);
        }

        // SINGLE_TOP with CLEAR_TOP brings an existing activity to the front rather than stacking
        // a new one.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The current time, cut to an int, serves as the request code, so each notification gets
        // its own PendingIntent and FLAG_UPDATE_CURRENT does not overwrite the extras of an
        // earlier one.
        int uniqueInt = (int) System.currentTimeMillis();
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, uniqueInt, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" +
                R.raw.notice);
        builder.setContentTitle(subTitle)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setContentText(descText).setContentIntent(resultPendingIntent)
                .setTicker(detailText)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setSound(sound);

        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Every post uses id 1, so each new notification replaces the previous one rather than
        // adding to a list.
        mNotificationManager.notify(1, notification);

        if (alert.contains("msgId")) {
            // The id is logged only when "msgId=" occurs exactly once; for "page=chat&msgId=abc"
            // the split gives two parts and "abc" is written.
            if (alert.split("msgId=").length == 2) {
                logMessageId(alert.split("msgId=")[1]);
            }
        }
        // The bitmap is recycled after notify, so callers must not reuse it.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }


    /**
     * Appends the id plus ";" to a file in the external storage root, and only when external
     * storage is writable.
     */
    protected void logMessageId(String messageId) {
        if (FileUtils.isExternalStorageWritable()) {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                    "VVPushMsg.txt");
            String content = messageId + ";";
            FileUtils.writeText(
                    dir,
                    content,
                    true);
        }
    }
}
