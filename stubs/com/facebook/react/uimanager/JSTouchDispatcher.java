// Stand-in for React Native (com.facebook.react.uimanager): turns the MotionEvents a root view gets into
// JS touch events (topTouchStart/Move/End/Cancel) for the deepest view with an id under the touch.
package com.facebook.react.uimanager;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.EventDispatcher;

public class JSTouchDispatcher {
  private final ViewGroup mRootViewGroup;
  private int mTargetTag = -1;
  // The root sees an event both in onInterceptTouchEvent and onTouchEvent: JS gets it once.
  private MotionEvent mLastEvent;
  private int mLastAction = -1;
  private long mLastEventTime = -1;

  public JSTouchDispatcher(ViewGroup viewGroup) {
    mRootViewGroup = viewGroup;
  }

  /** Cancels the gesture JS is following, as a child view took it over. */
  public void onChildStartedNativeGesture(MotionEvent androidEvent, EventDispatcher eventDispatcher) {
    if (mTargetTag == -1) {
      return;
    }
    send("topTouchCancel", androidEvent, eventDispatcher);
    mTargetTag = -1;
  }

  public void handleTouchEvent(MotionEvent ev, EventDispatcher eventDispatcher) {
    int action = ev.getAction() & MotionEvent.ACTION_MASK;
    if (ev == mLastEvent && action == mLastAction && ev.getEventTime() == mLastEventTime) {
      return;
    }
    mLastEvent = ev;
    mLastAction = action;
    mLastEventTime = ev.getEventTime();
    if (action == MotionEvent.ACTION_DOWN) {
      mTargetTag = findTargetTag(mRootViewGroup, ev.getX(), ev.getY());
      send("topTouchStart", ev, eventDispatcher);
    } else if (mTargetTag == -1) {
      // a gesture JS is not following
    } else if (action == MotionEvent.ACTION_UP) {
      send("topTouchEnd", ev, eventDispatcher);
      mTargetTag = -1;
    } else if (action == MotionEvent.ACTION_MOVE) {
      send("topTouchMove", ev, eventDispatcher);
    } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
      send("topTouchStart", ev, eventDispatcher);
    } else if (action == MotionEvent.ACTION_POINTER_UP) {
      send("topTouchEnd", ev, eventDispatcher);
    } else if (action == MotionEvent.ACTION_CANCEL) {
      send("topTouchCancel", ev, eventDispatcher);
      mTargetTag = -1;
    }
  }

  private void send(String name, MotionEvent ev, EventDispatcher eventDispatcher) {
    WritableArray touches = Arguments.createArray();
    for (int i = 0; i < ev.getPointerCount(); i++) {
      WritableMap touch = Arguments.createMap();
      touch.putInt("target", mTargetTag);
      touch.putInt("identifier", ev.getPointerId(i));
      touch.putDouble("pageX", PixelUtil.toDIPFromPixel(ev.getX(i)));
      touch.putDouble("pageY", PixelUtil.toDIPFromPixel(ev.getY(i)));
      touch.putDouble("timestamp", ev.getEventTime());
      touches.pushMap(touch);
    }
    WritableArray changed = Arguments.createArray();
    changed.pushInt(ev.getActionIndex());
    eventDispatcher.dispatchTouchEvent(name, touches, changed);
  }

  private static int findTargetTag(View view, float x, float y) {
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = group.getChildCount() - 1; i >= 0; i--) {
        View child = group.getChildAt(i);
        if (child.getVisibility() == View.VISIBLE
            && x >= child.getLeft()
            && x < child.getRight()
            && y >= child.getTop()
            && y < child.getBottom()) {
          int tag = findTargetTag(child, x - child.getLeft(), y - child.getTop());
          if (tag != -1) {
            return tag;
          }
        }
      }
    }
    return view.getId() == View.NO_ID ? -1 : view.getId();
  }
}
