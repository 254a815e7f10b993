// Stand-in for Umeng share (com.umeng.socialize.media.UMVideo): a video link.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        super(url);
    }

    @Override
    public String getMediaType() {
        return "video";
    }
}
