/*
 * Passes touches that fall outside the popup's content on to the activity underneath, so the
 * screen behind a focused popup stays usable; touches inside return false and are left to the
 * popup.
 */
package com.lantanex.app.lanlan.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class PopupTouchInterceptor implements View.OnTouchListener {
    final PopupWindowView popupView;

    PopupTouchInterceptor(PopupWindowView popupView) {
      this.popupView = popupView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      Rect rect = new Rect();
      v.getHitRect(rect);
      if (!rect.contains((int) event.getX(), (int) event.getY())) {
        final Activity currentActivity = popupView.getCurrentActivity();
        if (currentActivity != null && !currentActivity.isFinishing()) {
          ViewGroup viewById = (ViewGroup) currentActivity
            .getWindow()
            .getDecorView()
            .findViewById(android.R.id.content);
          int[] location = new int[2];
          viewById.getLocationOnScreen(location);
          // Raw coordinates are screen-based, and subtracting the content view's screen origin
          // maps them into the activity, e.g. raw (300, 500) with content at (0, 80) becomes (300,
          // 420).
          event.setLocation(event.getRawX() - (float) location[0], event.getRawY() - (float) location[1]);
          currentActivity.dispatchTouchEvent(event);
        }
        // Consumed even when no live activity exists, so outside touches never reach the popup.
        return true;
      }
      return false;
    }
  }
