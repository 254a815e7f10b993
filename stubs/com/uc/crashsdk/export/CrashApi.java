// Stand-in for the UC crash SDK (com.uc.crashsdk.export.CrashApi), native crash capture in the
// original: keeps the custom info the app gives, which the SDK adds to its crash reports.
package com.uc.crashsdk.export;

import android.os.Bundle;

public class CrashApi {

    private static final CrashApi INSTANCE = new CrashApi();
    private final Bundle customInfo = new Bundle();

    public static CrashApi getInstance() {
        return INSTANCE;
    }

    public synchronized void updateCustomInfo(Bundle info) {
        customInfo.putAll(info);
    }
}
