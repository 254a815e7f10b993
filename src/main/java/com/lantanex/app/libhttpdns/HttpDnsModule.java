/*
 * Exposes to JS a lookup method that resolves a host name through the shared HttpDnsResolver. The
 * promise resolves with the returned IP string, which is empty when no usable address came back.
 * This method never calls reject.
 */
package com.lantanex.app.libhttpdns;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = HttpDnsModule.NAME)
public class HttpDnsModule extends ReactContextBaseJavaModule {

  public static final String NAME = "HttpDnsModule";

  public HttpDnsModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void lookup(String url, Promise promise) {
    String ip = HttpDnsResolver.getInstance(getReactApplicationContext()).resolveHost(url);
    promise.resolve(ip);
  }
}
