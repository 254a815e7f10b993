// Stand-in for React Native (com.facebook.react.bridge): host (activity) lifecycle callbacks for native modules.
package com.facebook.react.bridge;

public interface LifecycleEventListener {
  void onHostResume();

  void onHostPause();

  void onHostDestroy();
}
