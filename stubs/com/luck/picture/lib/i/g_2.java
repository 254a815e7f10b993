// Stand-in for PictureSelector (com.luck.picture.lib, an obfuscated build; the names are the ones the
// app calls). A device picker: it starts no real gallery. Picking and previewing start the picker
// activities with startActivityForResult; the result is whatever the picking activity returns.
// This class is PictureFileUtils: deleteCacheDirFile removes the picker's cache files.
package com.luck.picture.lib.i;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class g_2 {
    private g_2() {
    }

    /** deleteCacheDirFile: deletes the files the picker keeps in the app's external Pictures dir. */
    public static void a(Context context) {
        File cutDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] files = cutDir == null ? null : cutDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
