// Stand-in for the VVPay SDK (com.talvinix.vvpay.util.web.WebViewSettingsHelper): the WebView settings
// its pay pages need.
package com.talvinix.vvpay.util.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewSettingsHelper {
    public static void setup(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
