package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.LifecycleEventListener;

/**
 * Feeds the host activity's resume and pause to the foreground monitor, so PushNotifier knows when
 * the app is in the background.
 */
class AppLifecycleListener implements LifecycleEventListener {
    final IMManagerModule module;

    AppLifecycleListener(IMManagerModule module) {
        this.module = module;
    }

    @Override
    public void onHostResume() {
        AppForegroundMonitor.getInstance().onResumed(module.getCurrentActivity());
    }

    @Override
    public void onHostPause() {
        AppForegroundMonitor.getInstance().onPaused(module.getCurrentActivity());
    }

    @Override
    public void onHostDestroy() {
    }
}
