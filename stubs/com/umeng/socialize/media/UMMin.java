// Stand-in for Umeng share (com.umeng.socialize.media.UMMin): a WeChat mini program card.
package com.umeng.socialize.media;

import android.os.Bundle;

public class UMMin extends BaseMediaObject {
    private String path;
    private String userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getMediaType() {
        return "min";
    }

    @Override
    public void toBundle(Bundle out) {
        super.toBundle(out);
        if (path != null) out.putString("media_path", path);
        if (userName != null) out.putString("media_user_name", userName);
    }
}
