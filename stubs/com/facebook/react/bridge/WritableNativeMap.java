// Stand-in for React Native (com.facebook.react.bridge): the map type RN hands to native code; here Java-backed.
package com.facebook.react.bridge;

public class WritableNativeMap extends JavaOnlyMap {
  public WritableNativeMap() {
    super();
  }
}
