package compat.dex;

import android.content.Context;

public final class DexInstaller {

    private DexInstaller() {
    }

    public static void install(Context context) {
        // No-op: the app ships as one dex (and ART loads every classesN.dex natively since API
        // 21), so no secondary dex is left to install.
    }
}
