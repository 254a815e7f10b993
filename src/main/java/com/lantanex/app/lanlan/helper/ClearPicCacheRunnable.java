/*
 * Deletes the "rsSystemPicCache" folder under a directory path obtained from the context, then
 * clears Fresco's in-memory image caches. The promise is resolved with "succ", or rejected with
 * "0"/"fail" if either step throws.
 */
package com.lantanex.app.lanlan.helper;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.Promise;

import java.io.File;

class ClearPicCacheRunnable implements Runnable {
  final SystemUtilModule systemModule;
  final Context context;
  final Promise promise;
  ClearPicCacheRunnable(SystemUtilModule systemModule, Context context, Promise promise) {
    this.systemModule = systemModule;
    this.context = context;
    this.promise = promise;
  }

  @Override
  public void run() {
    String cacheDirPath = f.z.a.a.b.c_2.a(context);
    // When the path comes back null, the whole body is skipped.
    if (cacheDirPath != null) {
      String picCacheDir = cacheDirPath + "/rsSystemPicCache";
      try {
        // The disk folder is deleted first; if that throws, the memory caches are left as they
        // were and the promise is rejected.
        systemModule.deleteFile(new File(picCacheDir));
        Fresco.getImagePipeline().clearMemoryCaches();
        promise.resolve("succ");
      } catch (Exception ex) {
        promise.reject("0","fail");
      }
    }
  }
}
