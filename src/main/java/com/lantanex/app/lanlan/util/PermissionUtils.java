package com.lantanex.app.lanlan.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Permission helpers.
 */
public class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * Opens the system screen where the user manages this app's permissions (its app details page).
     * Started from a non-activity context, so it runs in a new task.
     */
    public static void openPermissionManager(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
