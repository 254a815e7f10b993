/*
 * Opens the system settings screen for granting this app permission to draw over other apps. The
 * screen is scoped to the app by a "package:" URI built from the React application context's
 * package name.
 */
package com.lantanex.app.lanlan.modules;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class OverlayPermissionRunnable implements Runnable {
    final AndroidPermissionUtilsModule module;

    OverlayPermissionRunnable(AndroidPermissionUtilsModule androidPermissionUtilsModule) {
        this.module = androidPermissionUtilsModule;
    }

    @Override
    public void run() {
        Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // `NEW_TASK` is required because the activity is started from an application context
        // rather than an Activity; `CLEAR_TASK` clears any existing task the activity would join.
        overlayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        overlayIntent.setData(Uri.parse("package:" + module.getReactApplicationContext().getPackageName()));
        module.getReactApplicationContext().startActivity(overlayIntent);
    }
}
