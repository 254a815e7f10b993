// Stand-in for React Native (com.facebook.react.bridge): receives exceptions from native module code.
package com.facebook.react.bridge;

public interface NativeModuleCallExceptionHandler {
  void handleException(Exception e);
}
