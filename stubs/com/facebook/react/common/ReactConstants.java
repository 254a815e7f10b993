// Stand-in for React Native (com.facebook.react.common): shared constants.
package com.facebook.react.common;

public class ReactConstants {
  public static final String TAG = "ReactNative";
}
