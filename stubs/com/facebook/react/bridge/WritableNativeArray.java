// Stand-in for React Native (com.facebook.react.bridge): the array type RN hands to native code; here Java-backed.
package com.facebook.react.bridge;

public class WritableNativeArray extends JavaOnlyArray {
  public WritableNativeArray() {
    super();
  }
}
