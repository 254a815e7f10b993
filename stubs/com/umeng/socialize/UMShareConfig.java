// Stand-in for Umeng share (com.umeng.socialize.UMShareConfig): share/login options.
package com.umeng.socialize;

public class UMShareConfig {
    public static final int AUTH_TYPE_SSO = 1;

    boolean needAuthOnGetUserInfo = true;
    boolean openShareEditActivity = true;
    int sinaAuthType = AUTH_TYPE_SSO;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }

    public UMShareConfig isOpenShareEditActivity(boolean open) {
        openShareEditActivity = open;
        return this;
    }

    public UMShareConfig setSinaAuthType(int type) {
        sinaAuthType = type;
        return this;
    }
}
