/*
 * Lets JavaScript download an animation file through a single AnimDownloader created with the
 * module, resolving the promise with the downloader's boolean result.
 */
package com.tormevex.app.client.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import flash.anim.download.AnimDownloader;

@ReactModule(name = FlashDownloader.NAME)
public class FlashDownloader extends ReactContextBaseJavaModule {
  public static final String NAME = "FlashDownloader";
  private AnimDownloader mDownloader;

  public FlashDownloader(ReactApplicationContext reactContext) {
    super(reactContext);
    mDownloader = new AnimDownloader(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void downloadAnimFile(String url, String filePath, Boolean override, Promise downloadPromise) {
    // Progress updates are ignored, and the promise is only resolved, never rejected, so a failed
    // download arrives in JavaScript as false.
    mDownloader.download(url, filePath, override, new AnimDownloader.DownloadListener() {
      @Override
      public void onProgress(float progress) {
      }

      @Override
      public void onFinish(boolean result) {
        downloadPromise.resolve(result);
      }
    });
  }
}
