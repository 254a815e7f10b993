/*
 * Reports the Fresco image pipeline's used disk cache size to JavaScript through a promise. It
 * resolves a map with a single "size" entry, or rejects with code "0" if reading the pipeline
 * throws.
 */
package com.lantanex.app.lanlan.helper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

class CacheSizeRunnable implements Runnable {
  final SystemUtilModule systemModule;
  final Promise promise;
  CacheSizeRunnable(SystemUtilModule systemModule, Promise promise) {
    this.systemModule = systemModule;
    this.promise = promise;
  }

  @Override
  public void run() {
    try {
      ImagePipeline imagePipeline = Fresco.getImagePipeline();
      long size = 0;
      size += imagePipeline.getUsedDiskCacheSize();
      WritableMap result = Arguments.createMap();
      // The long byte count is stored as a double because the bridge map has no long type; counts
      // below 2^53 convert exactly.
      result.putDouble("size", size);
      promise.resolve(result);
    } catch (Exception ex) {
      promise.reject("0", "fail");
    }
  }

}
