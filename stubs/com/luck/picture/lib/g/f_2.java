// Stand-in for RxPermissions as PictureSelector bundles it (obfuscated com.luck.picture.lib.g.f_2,
// on RxJava 2). It shows no permission dialog: request (c(String...)) emits, once, whether every
// permission is granted in Android's permission state right now.
package com.luck.picture.lib.g;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

public class f_2 {
    private final Activity activity;

    public f_2(Activity activity) {
        this.activity = activity;
    }

    /** request(permissions) */
    public Observable<Boolean> c(final String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        });
    }
}
