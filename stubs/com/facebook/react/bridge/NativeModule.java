// Stand-in for React Native (com.facebook.react.bridge): a Java module the JS side can call.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();

  void initialize();

  boolean canOverrideExistingModule();

  void onCatalystInstanceDestroy();

  /** Newer RN name for onCatalystInstanceDestroy; the host calls this one. */
  default void invalidate() {
    onCatalystInstanceDestroy();
  }
}
