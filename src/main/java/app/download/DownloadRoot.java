package app.download;

import android.content.Context;

/**
 * The download root: the zips go to its "flashAnimZips" folder and the animations to the save
 * folders under it ("flashAnims" unless set).
 */
public final class DownloadRoot {

    private DownloadRoot() {
    }

    public static String path(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
