/*
 * Runnable that calls Logan.f to flush buffered log data and then uploads logs for the given file
 * path and name. The upload is tagged with the app id, device id, package version code and the
 * module's getFullAppVersion value. LoganSendCallback later resolves the promise with the upload
 * status.
 */
package com.lantanex.app.lanlan.modules;

import android.content.pm.PackageManager;

import com.dianping.logan.Logan;
import com.facebook.react.bridge.Promise;
import com.lantanex.app.lanlan.helper.ChannelUtils;

class LoganInitTask implements Runnable {
    final LoganModule module;
    final String filePath;
    final String fileName;
    final String extra;
    final Promise promise;

    LoganInitTask(LoganModule module, String filePath, String fileName, String extra, Promise promise) {
        this.module = module;

        this.filePath = filePath;
        this.fileName = fileName;
        this.extra = extra;
        this.promise = promise;
    }

    @Override
    public void run() {
        String channelId = module.getFullAppVersion();
        // Stays empty if the package lookup fails, so the upload still goes ahead without a
        // version code.
        String appVer= "";
        try {
            appVer = String.valueOf(module.getReactApplicationContext().getPackageManager().getPackageInfo(module.getReactApplicationContext().getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Logan.f();
        Logan.s(filePath, fileName, AndroidUtilsModule.getAppId(module.getReactApplicationContext()), extra, ChannelUtils.getDeviceId(module.getReactApplicationContext()), appVer, channelId, new LoganSendCallback(this));
    }
}
