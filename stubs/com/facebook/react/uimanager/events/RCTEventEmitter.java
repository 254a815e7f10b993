// Stand-in for React Native (com.facebook.react.uimanager.events): JS module receiving view events; the
// instance's implementation hands them to the JS event sink.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter extends JavaScriptModule {
  void receiveEvent(int targetTag, String eventName, WritableMap event);

  void receiveTouches(String eventName, WritableArray touches, WritableArray changedIndices);
}
