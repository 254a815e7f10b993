package com.lantanex.app.lanlan.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports analytics to Umeng through MobclickAgent with the application context kept by init.
 */
public class MobclickHelper {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onEvent(String eventId, HashMap<String, Object> params) {
        MobclickAgent.onEventObject(sContext, eventId, params);
    }

    public static void onEventValue(String eventId, Map<String, String> params, Integer value) {
        MobclickAgent.onEventValue(sContext, eventId, params, value == null ? 0 : value);
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void setFirstLaunchEvents(List<String> events) {
        MobclickAgent.setFirstLaunchEvent(sContext, events);
    }

    public static void onProfileSignIn(String provider, String id) {
        MobclickAgent.onProfileSignIn(provider, id);
    }

    public static void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }
}
