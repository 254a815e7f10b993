// Stand-in for Umeng share (com.umeng.socialize.media.UMusic): music, with the page it opens.
package com.umeng.socialize.media;

import android.os.Bundle;

public class UMusic extends BaseMediaObject {
    private String targetUrl;

    public UMusic(String url) {
        super(url);
    }

    public void setmTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public String getMediaType() {
        return "music";
    }

    @Override
    public void toBundle(Bundle out) {
        super.toBundle(out);
        if (targetUrl != null) out.putString("media_target_url", targetUrl);
    }
}
