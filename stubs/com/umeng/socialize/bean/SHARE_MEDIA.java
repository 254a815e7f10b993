// Stand-in for Umeng share (com.umeng.socialize.bean.SHARE_MEDIA): the platforms the app uses, each
// with the package of the platform app that does the login or share.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    WEIXIN_FAVORITE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo");

    final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public boolean isWeixin() {
        return "com.tencent.mm".equals(appPackage);
    }
}
