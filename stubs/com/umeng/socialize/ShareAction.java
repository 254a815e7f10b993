// Stand-in for Umeng share (com.umeng.socialize.ShareAction): collects text and media for one platform
// and hands them to UMShareAPI, which passes them to the platform app.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private BaseMediaObject media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public void share() {
        Bundle content = new Bundle();
        if (text != null) {
            content.putString("text", text);
        }
        if (media != null) {
            media.toBundle(content);
        }
        if (activity == null) {
            if (callback != null) {
                callback.onStart(platform);
                callback.onError(platform, new Throwable("2002 no activity to share from"));
            }
            return;
        }
        UMShareAPI.get(activity).share(activity, platform, content, callback);
    }
}
