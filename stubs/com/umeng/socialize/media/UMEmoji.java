// Stand-in for Umeng share (com.umeng.socialize.media.UMEmoji): an emoji (gif) by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMEmoji extends BaseMediaObject {
    public UMEmoji(Context context, String url) {
        super(url);
    }

    @Override
    public String getMediaType() {
        return "emoji";
    }
}
