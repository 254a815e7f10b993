// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2): SDK init options.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    private int logLevel;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
