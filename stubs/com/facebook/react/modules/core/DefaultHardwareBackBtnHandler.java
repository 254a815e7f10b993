// Stand-in for React Native (com.facebook.react.modules.core): the activity's own back-press behaviour.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
  void invokeDefaultOnBackPressed();
}
