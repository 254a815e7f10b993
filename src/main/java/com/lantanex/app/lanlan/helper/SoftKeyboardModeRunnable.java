/*
 * Wraps one change of an activity's soft keyboard mode as a Runnable, so the window call can be
 * handed to another thread and run later with the activity and mode captured at construction.
 */
package com.lantanex.app.lanlan.helper;

import android.app.Activity;

class SoftKeyboardModeRunnable implements Runnable {
    final SoftKeyboardUtilModule module;
    final Activity activity;
    final int softInputMode;

   SoftKeyboardModeRunnable(SoftKeyboardUtilModule module, Activity activity, int softInputMode) {
        this.module = module;
        this.activity = activity;
        this.softInputMode = softInputMode;
    }

    @Override
    public void run() {
        // Replaces the window's whole soft-input mode with softInputMode instead of merging it
        // with the current flags.
        activity.getWindow().setSoftInputMode(softInputMode);
    }
}
