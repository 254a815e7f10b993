/*
 * Delayed step queued by AppForegroundMonitor.onResumed. When it runs, it clears the monitor's
 * paused flag and re-enables push notifications for the stored activity, but only if a pause was
 * recorded and the app is still marked foreground.
 */
package com.lantanex.app.lanlan.im;

import android.app.Activity;

import com.lantanex.app.lanlan.im.a.XgPushHelper;

/**
 * Resume runnable in onResumed
 * */
class ForegroundResumeRunnable implements Runnable { 
    final Activity activity;
    final AppForegroundMonitor monitor;
    
    ForegroundResumeRunnable(AppForegroundMonitor monitor, Activity activity) {
        this.monitor = monitor;
        this.activity = activity;
    }
    /**
     * doResume
     * */
    @Override
    public void run() {
        if (this.monitor.paused && this.monitor.foreground) {
            this.monitor.paused = false;
            XgPushHelper.setNotificationEnabled(this.activity, true);
        }
    }
}
