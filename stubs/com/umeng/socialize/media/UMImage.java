// Stand-in for Umeng share (com.umeng.socialize.media.UMImage): an image given by local file or by URL.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage extends BaseMediaObject {
    final boolean local;

    public UMImage(Context context, File file) {
        super(file.getAbsolutePath());
        local = true;
    }

    public UMImage(Context context, String url) {
        super(url);
        local = false;
    }

    @Override
    public String getMediaType() {
        return local ? "image_file" : "image_url";
    }
}
