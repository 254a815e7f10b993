/*
 * Asks the user for one runtime permission through the current activity, then settles the promise
 * from PermissionResultListener once the system returns the result.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

import core.navigation.PermissionActivity;

  class PermissionRequestTask implements Runnable {
  final AndroidPermissionUtilsModule module;
  final String permission;
 final Promise promise;
  PermissionRequestTask(AndroidPermissionUtilsModule module,String permission,Promise promise){
    this.module = module;
    this.permission = permission;
    this.promise = promise;
  }

    @Override
    public void run() {
      // The current activity must be a PermissionActivity for this cast to work.
      PermissionActivity activity = (PermissionActivity) module.getCurrentActivity();
      // The listener holds this task, which gives it access to the permission name and the
      // promise.
      activity.requestPermissions(new String[]{permission}, 12580, new PermissionResultListener(this));
    }
  }
