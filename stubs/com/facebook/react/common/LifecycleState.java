// Stand-in for React Native (com.facebook.react.common): the host's lifecycle state.
package com.facebook.react.common;

public enum LifecycleState {
  BEFORE_CREATE,
  BEFORE_RESUME,
  RESUMED,
}
