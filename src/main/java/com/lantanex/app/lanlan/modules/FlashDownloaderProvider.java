/*
 * Supplies FlashDownloader instances for lazy module loading; each get() call creates a new
 * downloader bound to the captured context.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

  class FlashDownloaderProvider implements Provider<NativeModule> {
  final FlashPackage pkg;
  final ReactApplicationContext context;
  FlashDownloaderProvider(FlashPackage pkg,ReactApplicationContext context){
    this.pkg = pkg;
    this.context = context;
  }

    @Override
    public NativeModule get() {
      return new FlashDownloader(context);
    }
  }
