// Stand-in for React Native (com.facebook.react.modules.network): a CookieJar that forwards to another one.
package com.facebook.react.modules.network;

import okhttp3.CookieJar;

public interface CookieJarContainer extends CookieJar {
}
