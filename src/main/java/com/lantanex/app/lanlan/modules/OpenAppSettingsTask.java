/*
 * Opens the system app-details settings screen for this app, for example so the user can grant
 * permissions there.
 */
package com.lantanex.app.lanlan.modules;

import android.content.Intent;
import android.net.Uri;

  class OpenAppSettingsTask implements Runnable {
  final AndroidPermissionUtilsModule module;
  OpenAppSettingsTask(AndroidPermissionUtilsModule module){
    this.module = module;
  }
    @Override
    public void run() {
      //注意就是"package",不用改成自己的包名
      //这里的packageName就是包名
      Intent intent = new Intent();
      // This action string is the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS.
      intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
      // NEW_TASK is needed because the intent is started from an application context, not an
      // Activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      // Uri.fromParts produces a URI of the form package:<this app's package name>.
      Uri uri = Uri.fromParts("package", module.getReactApplicationContext().getPackageName(), null);
      intent.setData(uri);
      module.getReactApplicationContext().startActivity(intent);
    }
  }
