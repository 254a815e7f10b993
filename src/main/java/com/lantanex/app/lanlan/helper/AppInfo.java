/*
 * Plain holder for one installed app's name, package, version, icon and file size.
 */
package com.lantanex.app.lanlan.helper;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public String appName;
    public String packageName;
    public String versionName;
    public int versionCode;
    public Drawable icon;
    public int fileSize;
}
