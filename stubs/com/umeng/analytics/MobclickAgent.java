// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): records the events, pages and
// profile sign-ins the app reports, in memory, instead of sending them to Umeng's servers.
// As in Umeng, events reported with no context are dropped. events() lists them as "kind name {params} value" lines, in order.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private static final List<String> sEvents = new ArrayList<>();
    private static PageMode sPageMode = PageMode.AUTO;
    private static boolean sCatchUncaughtExceptions = true;
    private static List<String> sFirstLaunchEvents = new ArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
        sPageMode = mode;
    }

    public static PageMode getPageCollectionMode() {
        return sPageMode;
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
        sCatchUncaughtExceptions = enable;
    }

    public static void onResume(Context context) {
        record("resume", context.getClass().getName(), null, null);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        if (context == null) {
            return;
        }
        record("event", eventId, map, null);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        if (context == null) {
            return;
        }
        record("event", eventId, map, value);
    }

    public static void onPageStart(String page) {
        record("pageStart", page, null, null);
    }

    public static void onPageEnd(String page) {
        record("pageEnd", page, null, null);
    }

    /** Events that are recorded only the first time they are reported on this install. */
    public static void setFirstLaunchEvent(Context context, List<String> events) {
        sFirstLaunchEvents = new ArrayList<>(events);
    }

    public static List<String> getFirstLaunchEvents() {
        return new ArrayList<>(sFirstLaunchEvents);
    }

    public static void onProfileSignIn(String provider, String puid) {
        record("signIn", provider, null, puid);
    }

    public static void onProfileSignOff() {
        record("signOff", "", null, null);
    }

    public static synchronized List<String> events() {
        return new ArrayList<>(sEvents);
    }

    private static synchronized void record(String kind, String name, Map<String, ?> params, Object value) {
        StringBuilder line = new StringBuilder(kind).append(' ').append(name);
        if (params != null) {
            line.append(' ').append(new TreeMap<String, Object>(params));
        }
        if (value != null) {
            line.append(' ').append(value);
        }
        sEvents.add(line.toString());
    }
}
