/*
 * Looks up the version name and code of the fixed package com.lantanex.app.lanlan and caches both
 * in static fields. Each getter calls loadPackageInfo before returning its field.
 */
package com.lantanex.app.lanlan.bundle;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppVersionInfo {

    private static String versionName;
    private static int versionCode;

    public static int getVersionCode(Context context) {
        loadPackageInfo(context);
        return versionCode;
    }

    public static String getVersionName(Context context) {
        loadPackageInfo(context);
        return versionName;
    }

    private static void loadPackageInfo(Context context) {
        // Only the name marks the cache as filled, so while it is null or empty every call repeats
        // the lookup. A NameNotFoundException is logged and leaves both fields as they were.
        if (!TextUtils.isEmpty(versionName)) {
            return;
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.lantanex.app.lanlan", 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
