// Stand-in for Umeng share (com.umeng.socialize.media.BaseMediaObject): the media a share carries,
// handed to the platform app as intent extras.
package com.umeng.socialize.media;

import android.os.Bundle;

public abstract class BaseMediaObject {
    protected final String url;
    protected String title;
    protected String description;
    protected UMImage thumb;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** The kind of media, as the platform app is told: image, web, music, video, emoji, min. */
    public abstract String getMediaType();

    public void toBundle(Bundle out) {
        out.putString("media_type", getMediaType());
        out.putString("media_url", url);
        if (title != null) out.putString("media_title", title);
        if (description != null) out.putString("media_description", description);
        if (thumb != null) out.putString("media_thumb", thumb.url);
    }
}
