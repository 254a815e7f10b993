// Stand-in for React Native (com.facebook.react.uimanager.events): sends view events to JS through the
// RCTEventEmitter JS module (no coalescing or batching: each event goes at once).
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;

public class EventDispatcher {
  private final ReactApplicationContext mReactContext;

  public EventDispatcher(ReactApplicationContext reactContext) {
    mReactContext = reactContext;
  }

  /** A touch event (topTouchStart, topTouchMove, topTouchEnd, topTouchCancel) with its touches. */
  public void dispatchTouchEvent(String eventName, WritableArray touches, WritableArray changedIndices) {
    mReactContext.getJSModule(RCTEventEmitter.class).receiveTouches(eventName, touches, changedIndices);
  }
}
