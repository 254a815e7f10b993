// Stand-in for PictureSelector (com.luck.picture.lib, an obfuscated build; the names are the ones the
// app calls). A device picker: it starts no real gallery. Picking and previewing start the picker
// activities with startActivityForResult; the result is whatever the picking activity returns.
// This class is LocalMedia, one picked file.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;
    private final long duration;
    private final String pictureType;
    private String compressPath;
    private boolean compressed;

    public LocalMedia(String path, long duration, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.pictureType = pictureType;
    }

    /** getPath */
    public String f() {
        return path;
    }

    /** getCompressPath */
    public String a() {
        return compressPath;
    }

    /** isCompressed */
    public boolean q() {
        return compressed;
    }

    /** getPictureType (mime type) */
    public String m() {
        return pictureType;
    }

    /** getDuration */
    public long b() {
        return duration;
    }
}
