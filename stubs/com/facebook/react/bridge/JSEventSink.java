// Stand-in for React Native (com.facebook.react.bridge): the JS side's receiver of events sent from Java
// (RCTDeviceEventEmitter.emit and RCTEventEmitter.receiveEvent). Called on the thread that sends the event.
package com.facebook.react.bridge;

public interface JSEventSink {
  void onDeviceEvent(String name, Object data);

  void onViewEvent(int viewId, String name, Object data);
}
