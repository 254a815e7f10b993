// Stand-in for Umeng share (com.umeng.socialize.media.UMWeb): a web page link.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }

    @Override
    public String getMediaType() {
        return "web";
    }
}
