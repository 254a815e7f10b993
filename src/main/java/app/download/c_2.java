package app.download;

import android.content.Context;

/**
 * The download root: the zips go to its "flashAnimZips" folder and the animations to the save
 * folders under it ("flashAnims" unless set).
 */
public final class c_2 {

    private c_2() {
    }

    public static String a(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
