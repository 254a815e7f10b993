// Stand-in for Umeng share (com.umeng.socialize.PlatformConfig): the platform app keys, kept by platform.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    static final Map<SHARE_MEDIA, String[]> keys = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        String[] k = {appId, appSecret};
        keys.put(SHARE_MEDIA.WEIXIN, k);
        keys.put(SHARE_MEDIA.WEIXIN_CIRCLE, k);
        keys.put(SHARE_MEDIA.WEIXIN_FAVORITE, k);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        keys.put(SHARE_MEDIA.SINA, new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) {
        String[] k = {appId, appKey};
        keys.put(SHARE_MEDIA.QQ, k);
        keys.put(SHARE_MEDIA.QZONE, k);
    }

    static String appId(SHARE_MEDIA platform) {
        String[] k = keys.get(platform);
        return k == null ? null : k[0];
    }
}
