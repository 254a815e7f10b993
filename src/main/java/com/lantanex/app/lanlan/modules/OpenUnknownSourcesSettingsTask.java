/*
 * Opens the system screen where the user can allow this app to install unknown apps.
 */
package com.lantanex.app.lanlan.modules;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

  class OpenUnknownSourcesSettingsTask implements Runnable {
  final AndroidPermissionUtilsModule module;
  OpenUnknownSourcesSettingsTask(AndroidPermissionUtilsModule module){
    this.module = module;
  }
    @Override
    public void run() {
      Uri packageUri = Uri.parse("package:" + module.getReactApplicationContext().getPackageName());
      // This action exists only from API 26 (Android 8.0) on.
      Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
      // NEW_TASK is required when starting the activity from an application context.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      module.getReactApplicationContext().startActivity(intent);
    }
  }
