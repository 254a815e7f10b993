/*
 * Tracks whether the app is in the foreground and switches push notification display through
 * XgPushHelper. onPaused turns notifications off at once and cancels any pending resume. onResumed
 * schedules a ForegroundResumeRunnable on the main looper. That runnable turns notifications back
 * on only if a pause was recorded and no newer pause has cancelled it first.
 */
package com.lantanex.app.lanlan.im;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lantanex.app.lanlan.im.a.XgPushHelper;

/**
 * App foreground monitor, get app foreground status and register resume/pause with delay
 * */
public class AppForegroundMonitor { 
    /**
     * Milliseconds between onResumed and the re-enable check. For example, a resume at t=0 is
     * checked at t=500 unless onPaused removes it first.
     */
    private final int DELAY_MS = 500;
    
    private static AppForegroundMonitor instance;
    private Handler handler;
    private Runnable pendingResume;
    
    /**
     * Package-private so ForegroundResumeRunnable can read and clear it. It starts false, so a
     * resume with no earlier pause re-enables nothing.
     */
    boolean paused = false;
    boolean foreground = true;
    
    public void onPaused(Activity activity) {
        this.foreground = false;
        this.paused = true;
        XgPushHelper.setNotificationEnabled(activity, false);
        if (null != this.pendingResume) {
            this.handler.removeCallbacks(pendingResume);
        }
    }
    
    public static AppForegroundMonitor getInstance() {
        if (null == instance) {
            instance = new AppForegroundMonitor();
        }
        return instance;
    }
    
    private AppForegroundMonitor() {
        // The handler binds to the main looper, whichever thread first calls getInstance.
        this.handler = new Handler(Looper.getMainLooper());
    }
    
    public void onResumed(Activity activity) {
        this.foreground = true;
        if (null != this.pendingResume) {
            this.handler.removeCallbacks(this.pendingResume);
        }
        this.pendingResume = new ForegroundResumeRunnable(this, activity);
        this.handler.postDelayed(this.pendingResume, this.DELAY_MS);
    }
    
    public boolean isPaused() {
        return this.paused;
    }
}
