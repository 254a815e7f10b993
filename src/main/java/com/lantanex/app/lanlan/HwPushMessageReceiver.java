/*
 * Receives callbacks from the HMS push service. Message arrivals and token errors are only logged,
 * while each newly issued token is kept in a static field that other code can read.
 */
package com.lantanex.app.lanlan;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.lantanex.app.lanlan.im.IMConstants;
import com.lantanex.app.lanlan.lifecycle.Logger;

/**
 * 华为推送
 */
public class HwPushMessageReceiver extends HmsMessageService{

    /**
     * Empty until onNewToken first runs. After that it holds the latest token, replaced on every
     * call.
     */
    public static String pushToken = "";
    public HwPushMessageReceiver(){

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.debug("IMManagerModule", IMConstants.defaultErrorCode, "onMessageReceived message = "+remoteMessage.toString());
    }

    @Override
    public void onNewToken(String token) {
        Logger.debug("IMManagerModule", IMConstants.defaultErrorCode, "onNewToken = " + token);
        pushToken = token;
    }

    @Override
    public void onTokenError(Exception e) {
        Logger.debug("IMManagerModule", IMConstants.defaultErrorCode, "onTokenError " + e.getMessage());
    }

}
