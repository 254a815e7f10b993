package com.lantanex.app.lanlan.lifecycle;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Application-level hooks the MainApplication calls from each of its lifecycle callbacks, and the
 * main-process check.
 */
public class ApplicationLifecycle {

    private static final String TAG = "AppLifecycle";

    private static Application application;

    public static void onAttachBaseContext() {
        Logger.info(TAG, "attachBaseContext");
    }

    public static void onApplicationCreate(Application app) {
        application = app;
        Logger.info(TAG, "onCreate " + getProcessName());
    }

    /**
     * True when this process is the app's main process, whose name is the package name.
     */
    public static boolean isMainProcess() {
        return application != null && application.getPackageName().equals(getProcessName());
    }

    public static void onLowMemory() {
        Logger.info(TAG, "onLowMemory");
    }

    public static void onTerminate() {
        Logger.info(TAG, "onTerminate");
    }

    public static void onTrimMemory(int level) {
        Logger.info(TAG, "onTrimMemory " + level);
    }

    private static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        if (application == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
