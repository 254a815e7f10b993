/*
 * Shows a background chosen by setUrl. An http or https url loads an image from a file cache
 * shared by all instances, or downloads it into that cache. The keys "1" to "6" pick bundled
 * images, and null or any other value picks the default. A remote load goes through loadBackground
 * and decodeDrawable on the cached file; on a miss it goes through ImageDownloader and
 * BubbleDownloadCallback. It ends in BubbleImageCallback, which posts BackgroundSetter to the UI
 * thread. The url field is the shared state that lets BackgroundSetter drop results for a url that
 * has since been replaced.
 */
package com.lantanex.app.lanlan.view.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.FrameLayout;

import com.lantanex.app.lanlan.R;
import com.lantanex.app.lanlan.listview.widget.ImageDownloader;

import java.io.File;

public class BubbleView extends FrameLayout {

    /**
     * Static, so it is set once by the first instance's constructor and shared by every view;
     * cache files are keyed only by the last path segment of the url.
     */
    protected static String cacheDir;
    /**
     * Last value given to setUrl; BackgroundSetter compares each loaded url against it.
     */
    protected String url;
    private Context context;

    public BubbleView(Context context) {
        super(context);
        this.context = context;
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        ensureCacheDir();
    }

    public void setUrl(String url) {
        // A null url clears the current one and shows the default background.
        if (url == null) {
            this.url = null;
            setBackgroundResource(R.drawable.ll_backgroud);
            return;
        }
        // Skips reloading when the same url is set again.
        if (url.equals(this.url)) {
            return;
        }
        this.url = url;
        // Matching "http" at index 0 sends both http and https urls down the remote path.
        if (url.indexOf("http") == 0) {
            Rect rect = new Rect();
            // The empty Rect becomes the padding of the drawable when the cached or downloaded
            // image turns out to be a nine-patch.
            loadBackground(context, url, rect, new BubbleImageCallback(this, url));
        } else {
            switch (url) {
                case "1":
                    setBackgroundResource(R.mipmap.qp_gp_gz_1);
                    break;
                case "2":
                    setBackgroundResource(R.mipmap.qp_gp_gz_2);
                    break;
                case "3":
                    setBackgroundResource(R.mipmap.qp_gp_gz_3);
                    break;
                case "4":
                    setBackgroundResource(R.mipmap.qp_gp_gz_4);
                    break;
                case "5":
                    setBackgroundResource(R.mipmap.qp_gp_gz_5);
                    break;
                case "6":
                    setBackgroundResource(R.mipmap.qp_gp_gz_6);
                    break;
                default:
                    setBackgroundResource(R.drawable.ll_backgroud);
                    break;
            }
        }
    }

    /**
     * Left empty, so any child views added to this layout are never positioned by it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    protected void loadBackground(Context context, String url, Rect rect, ImageLoadCallback callback) {
        String name = url.substring(url.lastIndexOf("/"));
        String fullName = cacheDir + "/" + name;
        // On a cache hit the callback runs at once on the calling thread, and no download starts.
        Drawable drawable = decodeDrawable(context, fullName, rect);
        if (drawable != null) {
            callback.onImageLoaded(url, drawable);
        } else {
            ImageDownloader imageDownloader = new ImageDownloader(context);
            // The download writes to the same path that the cache lookup reads, so the next load
            // of this file name hits the cache.
            imageDownloader.download(url, fullName, new BubbleDownloadCallback(this, callback, url, context, fullName, rect));
        }
    }

    protected Drawable decodeDrawable(Context context, String path, Rect rect) {
        if(new File(path).exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return null;
            }
            // The density is fixed rather than taken from the file, and it decides how large the
            // bitmap is drawn on screen.
            bitmap.setDensity(489);
            byte[] data = bitmap.getNinePatchChunk();
            // Only images carrying a nine-patch chunk become stretchable NinePatchDrawables; all
            // others are drawn as plain bitmaps.
            if (NinePatch.isNinePatchChunk(data)) {
                return new NinePatchDrawable(context.getResources(), bitmap, data, rect, null);
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        return null;
    }

    private void ensureCacheDir() {
        if (cacheDir == null) {
            // No separator is added, so ".../files" becomes ".../filesbgCache", a folder beside
            // the files directory; mkdir creates only that one level.
            cacheDir = context.getFilesDir() + "bgCache";
            File dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
    }

    /**
     * Receives the requested url and its drawable, which is null when the download or the decoding
     * failed.
     */
    protected interface ImageLoadCallback {
        void onImageLoaded(String url, Drawable drawable);
    }
}
