/*
 * Hostname verifier that passes each check to HttpsURLConnection's default verifier, so it gives
 * the platform's standard result. The factory it receives is only stored.
 */
package com.lantanex.app.lanlan;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class TrustAllHostnameVerifier implements HostnameVerifier {
  final MainActivity.OkHttpClientFactoryImpl factory;

  TrustAllHostnameVerifier(MainActivity.OkHttpClientFactoryImpl factoryImpl) {
    factory = factoryImpl;
  }

  @Override
  public boolean verify(String hostname, SSLSession session) {
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }
}
