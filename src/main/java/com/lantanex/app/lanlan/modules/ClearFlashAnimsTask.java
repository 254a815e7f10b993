/*
 * Deletes the flashAnims folder under the download root and reports the outcome through a promise.
 * Every path resolves and none rejects: the result is true once deleteFile returns, and false if
 * any step throws.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

import java.io.File;

import app.download.DownloadRoot;

  class ClearFlashAnimsTask implements Runnable {
  final FlashDownloader downloader;
  final Promise promise;
  ClearFlashAnimsTask(FlashDownloader downloader,Promise promise){
    this.downloader = downloader;
    this.promise = promise;
  }

    @Override
    public void run() {
      try {
        // The folder path is rebuilt on each run from the download root for the downloader's
        // current context, plus "/flashAnims".
        String downDir = DownloadRoot.path(downloader.getReactApplicationContext()) + "/" + "flashAnims";
        String dirStr = downDir;

        if (dirStr != null) {
          File dir = new File(dirStr);
          downloader.deleteFile(dir);
          promise.resolve(true);
        } else {
          promise.resolve(false);
        }
      } catch (Exception ignored) {
        // Errors are swallowed, so JavaScript sees false rather than a rejection.
        promise.resolve(false);
      }
    }
  }
