// Stand-in for React Native (com.facebook.react.bridge): UI-thread helpers; work is posted to the main looper.
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtil {
  private static Handler mainHandler() {
    // Not cached: the main looper is the one current when the call is made.
    return new Handler(Looper.getMainLooper());
  }

  public static boolean isOnUiThread() {
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }

  public static void assertOnUiThread() {
    if (!isOnUiThread()) {
      throw new IllegalStateException("Expected to run on UI thread!");
    }
  }

  /** Posts the runnable to the main looper (also when called on the UI thread, as RN does). */
  public static void runOnUiThread(Runnable runnable) {
    runOnUiThread(runnable, 0);
  }

  public static void runOnUiThread(Runnable runnable, long delayInMs) {
    mainHandler().postDelayed(runnable, delayInMs);
  }
}
