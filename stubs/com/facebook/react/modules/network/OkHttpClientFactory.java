// Stand-in for React Native (com.facebook.react.modules.network): makes the app's shared OkHttp client.
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

public interface OkHttpClientFactory {
  OkHttpClient createNewNetworkModuleClient();
}
