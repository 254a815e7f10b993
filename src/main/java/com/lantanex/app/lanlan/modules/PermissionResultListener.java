/*
 * Turns a runtime permission result into a boolean promise result for the requesting task.
 */
package com.lantanex.app.lanlan.modules;

import android.content.pm.PackageManager;

import com.facebook.react.modules.core.PermissionListener;

class PermissionResultListener implements PermissionListener {
  final PermissionRequestTask task;
  PermissionResultListener(PermissionRequestTask task){
    this.task = task;
  }
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // The first entry that matches the requested permission and shows it granted resolves true.
      // An empty or non-matching result resolves false.
      for (int i =0;i<permissions.length;i++){
        if(permissions[i].equals(task.permission) && grantResults[i]==PackageManager.PERMISSION_GRANTED){
          task.promise.resolve(true);
          return true;
        }
      }
      task.promise.resolve(false);
      // Returning true signals to React Native that this listener can be removed.
      return true;
    }
  }
