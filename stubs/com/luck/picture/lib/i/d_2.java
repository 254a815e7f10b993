// Stand-in for PictureSelector (com.luck.picture.lib, an obfuscated build; the names are the ones the
// app calls). A device picker: it starts no real gallery. Picking and previewing start the picker
// activities with startActivityForResult; the result is whatever the picking activity returns.
// This class is DebugUtil (logging).
package com.luck.picture.lib.i;

import android.util.Log;

public final class d_2 {
    private static final String TAG = "PictureSelector";

    private d_2() {
    }

    public static void c(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
