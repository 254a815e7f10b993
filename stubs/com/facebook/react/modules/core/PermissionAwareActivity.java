// Stand-in for React Native (com.facebook.react.modules.core): an activity that can request permissions
// for native modules and report the result to a PermissionListener.
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {
  boolean shouldShowRequestPermissionRationale(String permission);

  void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
