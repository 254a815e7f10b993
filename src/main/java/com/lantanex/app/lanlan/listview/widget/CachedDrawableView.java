/*
 * An abstract message row that gets drawables from an app file cache, downloading a file that is
 * missing and then decoding it. loadDrawable checks for the cached file first. On a miss,
 * ImageDownloader writes the file and DrawableLoadCallback decodes it through decodeDrawable.
 * cacheDir and density are static, so every instance shares the values set up by the first one.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.lantanex.app.lanlan.listview.R;

import java.io.File;

public abstract class CachedDrawableView extends BaseMessageView {

    protected static String cacheDir;
    public static int density=0;
    protected interface DrawableCallback {
        void onLoaded(String name, Drawable drawable);
    }

    public CachedDrawableView(Context context) {
        super(context);

        // Because density is static, the bundled bitmap is read only until a nonzero density has
        // been stored.
        if (this.density==0) {
            Drawable s = context.getDrawable(R.mipmap.livelevel_update_bg);
            density = ((BitmapDrawable) s)
                    .getBitmap()
                    .getDensity();
        }

        this.createCacheDir(context);
    }

    private void createCacheDir(Context context) {

        if (this.cacheDir == null) {

            // This is set only while still null, so the first context's files directory decides
            // the path for all instances.
            this.cacheDir = context.getFilesDir() + "bgCache";

            File dir = new File(this.cacheDir);

            if (!dir.exists()) {
                dir.mkdir();
            }
        }
    }

    protected void loadDrawable(Context context, String url, Rect bounds, DrawableCallback callback) {
        // The name runs from the last slash onward, so the slash is kept: a url ending in /bg.png
        // gives /bg.png. A url with no slash makes lastIndexOf return -1, and substring then
        // throws.
        String fileName = url.substring(url.lastIndexOf("/"));
        String fullPath = this.cacheDir + "/" + fileName;

        Drawable drawable = this.decodeDrawable(context, fullPath, bounds);
        if (drawable != null) {
            // On a cache hit the callback runs synchronously, before loadDrawable returns.
            callback.onLoaded(url, drawable);
        } else {
            ImageDownloader imgDownloader = new ImageDownloader(context);
            DrawableLoadCallback downloadCallback = new DrawableLoadCallback(this, callback, url, context, fullPath, bounds);
            imgDownloader.download(url, fullPath, downloadCallback);
        }
    }

    /**
     * Returns null when the file is absent or cannot be decoded.
     */
    protected Drawable decodeDrawable(Context context, String fullPath, Rect bounds) {
        Drawable drawable=null;
        File file =new File(fullPath);
        if(file.exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(fullPath);

            if(bitmap==null){
                return null;
            }

            // The bitmap density is fixed here rather than taken from the static density field,
            // and the drawables below scale from it to the display density.
            bitmap.setDensity(489);

            byte[] chunk = bitmap.getNinePatchChunk();

            // getNinePatchChunk returns null for an ordinary image and isNinePatchChunk is false
            // for null, so such files become a BitmapDrawable; for a nine-patch, bounds is passed
            // as its padding.
            if(NinePatch.isNinePatchChunk(chunk)){
                drawable = new NinePatchDrawable(context.getResources(),bitmap,chunk,bounds, null);
            }else{
                drawable = new BitmapDrawable(context.getResources(),bitmap);
            }
        }
        return drawable;
    }
}
