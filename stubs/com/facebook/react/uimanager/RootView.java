// Stand-in for React Native (com.facebook.react.uimanager): a view that roots React content and sends its
// touches to JS.
package com.facebook.react.uimanager;

import android.view.MotionEvent;

public interface RootView {
  void onChildStartedNativeGesture(MotionEvent androidEvent);

  void handleException(Throwable t);
}
