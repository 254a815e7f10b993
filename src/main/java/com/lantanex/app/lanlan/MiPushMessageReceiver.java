/*
 * Receives Xiaomi push callbacks. Arrivals are only logged. A notification tap launches
 * MainActivity with "content" and "extend" extras, which its savePushData stores. A successful
 * registration result saves the push token in a static field for other code to read.
 */
package com.lantanex.app.lanlan;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.lantanex.app.lanlan.im.IMConstants;
import com.lantanex.app.lanlan.lifecycle.Logger;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
    /**
     * Empty until a register command succeeds. After that it holds the first command argument,
     * which is null if there were no arguments.
     */
    public static String miPushToken = "";

    public MiPushMessageReceiver() {

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message){
        Logger.debug("IMManagerModule", IMConstants.defaultErrorCode, "onNotificationMessageArrived message = " + message.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage){
        Logger.debug("IMManagerModule", IMConstants.defaultErrorCode, "onNotificationMessageClicked message = " + miPushMessage.toString());

        // Null if the message has no "ext" entry. MainActivity then falls back to an "ext" key in
        // the extras bundle, which this intent does not set.
        String ext = miPushMessage.getExtra().get("ext");
        String content = miPushMessage.getContent();

        //打开当前应用
        Intent intent;
        try {
            // The activity is looked up by name. If the class can't be loaded, a bare ACTION_MAIN
            // intent with no component is used instead.
            intent = new Intent(context, Class.forName("com.lantanex.app.lanlan.MainActivity"));
        }catch (ClassNotFoundException e) {
            intent = new Intent(Intent.ACTION_MAIN);
        }
        intent.putExtra("content", content);
        intent.putExtra("extend", ext);
        // NEW_TASK is needed because the activity is started from a receiver context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage paramMiPushCommandMessage) {
        Logger.debug("IMManagerModule", IMConstants.defaultErrorCode, "onReceiveRegisterResult message = " + paramMiPushCommandMessage.toString());
        String command = paramMiPushCommandMessage.getCommand();
        List<String> arguments = paramMiPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Only the "register" command with result code 0 counts as success. Any other command or
        // code leaves the saved token unchanged.
        if ("register".equals(command) && paramMiPushCommandMessage.getResultCode() == 0) {
            Logger.debug("IMManagerModule", IMConstants.defaultErrorCode, "拿到小米推送的token = "+cmdArg1);
            // 保存token
            miPushToken = cmdArg1;
        }
    }
}
