// Stand-in for an unidentified obfuscated storage helper (f.z.a.a.b.c_2) the image-cache clearing
// calls: a(Context) gives the app's cache directory path, or null without a context.
package f.z.a.a.b;

import android.content.Context;

import java.io.File;

public final class c_2 {
    private c_2() {
    }

    public static String a(Context context) {
        if (context == null) {
            return null;
        }
        File dir = context.getCacheDir();
        return dir == null ? null : dir.getAbsolutePath();
    }
}
