// Stand-in for React Native (com.facebook.react.uimanager): a view that reports its pointerEvents.
package com.facebook.react.uimanager;

public interface ReactPointerEventsView {
  PointerEvents getPointerEvents();
}
