// Stand-in for React Native (com.facebook.react.bridge): marker for interfaces implemented on the JS side (calls go to the JS event sink).
package com.facebook.react.bridge;

public interface JavaScriptModule {}
