// Stand-in for PictureSelector (com.luck.picture.lib, an obfuscated build; the names are the ones the
// app calls). A device picker: it starts no real gallery. Picking and previewing start the picker
// activities with startActivityForResult; the result is whatever the picking activity returns.
// This class is PictureMimeType.
package com.luck.picture.lib.config;

public final class b_2 {
    private b_2() {
    }

    /** ofImage */
    public static int c() {
        return 1;
    }

    /** ofVideo */
    public static int d() {
        return 2;
    }

    /** isPictureType: 1 image, 2 video, 3 audio, from a mime type such as "image/jpeg". */
    public static int i(String pictureType) {
        if (pictureType != null) {
            if (pictureType.startsWith("video")) {
                return 2;
            }
            if (pictureType.startsWith("audio")) {
                return 3;
            }
        }
        return 1;
    }
}
