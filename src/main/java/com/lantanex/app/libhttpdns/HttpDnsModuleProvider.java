/*
 * Supplies a new HttpDnsModule bound to the captured React context on each get call, so the
 * package can create the module lazily.
 */
package com.lantanex.app.libhttpdns;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class HttpDnsModuleProvider implements Provider<NativeModule> {
    final ReactApplicationContext context;

    HttpDnsModuleProvider(HttpDnsPackage outerThis, ReactApplicationContext context1) {
      this.context = context1;
    }

    @Override
    public NativeModule get() {
      return new HttpDnsModule(context);
    }
  };
