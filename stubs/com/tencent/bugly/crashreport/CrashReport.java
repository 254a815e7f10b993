// Stand-in for Tencent Bugly (com.tencent.bugly.crashreport.CrashReport). The real library
// (Maven Central) reports to Tencent's server from init on and loads native code, so it is not
// used here. This one keeps the strategy, user data, user id, scene tag and the exceptions the
// app posts, in memory; nothing leaves the machine.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashReport {

    public static class UserStrategy {
        private String appChannel;
        private String appPackageName;
        private String appVersion;

        public UserStrategy(Context context) {
        }

        public synchronized UserStrategy setAppChannel(String channel) {
            appChannel = channel;
            return this;
        }

        public synchronized UserStrategy setAppPackageName(String packageName) {
            appPackageName = packageName;
            return this;
        }

        public synchronized UserStrategy setAppVersion(String version) {
            appVersion = version;
            return this;
        }
    }

    private static String sAppId;
    private static UserStrategy sStrategy;
    private static String sUserId = "unknown";
    private static int sSceneTag;
    private static final Map<String, String> sUserData = new HashMap<>();
    private static final List<String> sPosted = new ArrayList<>();

    public static synchronized void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        sAppId = appId;
        sStrategy = strategy;
    }

    public static synchronized String getAppID() {
        return sAppId;
    }

    public static synchronized UserStrategy getStrategy() {
        return sStrategy;
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        sUserData.put(key, value);
    }

    public static synchronized String getUserData(Context context, String key) {
        return sUserData.get(key);
    }

    public static synchronized void setUserId(String userId) {
        sUserId = userId;
    }

    public static synchronized String getUserId() {
        return sUserId;
    }

    public static synchronized void setUserSceneTag(Context context, int tagId) {
        sSceneTag = tagId;
    }

    public static synchronized int getUserSceneTagId(Context context) {
        return sSceneTag;
    }

    /** Keeps "thread name: exception" for each exception the app posts. */
    public static synchronized void postCatchedException(Throwable throwable, Thread thread) {
        sPosted.add((thread == null ? "" : thread.getName()) + ": " + throwable);
    }

    public static synchronized List<String> getPostedExceptions() {
        return new ArrayList<>(sPosted);
    }
}
