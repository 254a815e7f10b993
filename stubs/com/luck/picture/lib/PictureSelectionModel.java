// Stand-in for PictureSelector (com.luck.picture.lib, an obfuscated build; the names are the ones the
// app calls). A device picker: it starts no real gallery. Picking and previewing start the picker
// activities with startActivityForResult; the result is whatever the picking activity returns.
// This class is the selection config builder (PictureSelectionModel): each setter keeps its value
// in the Intent it starts; forResult (d(int)) starts the picker for a result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        this.intent = activity == null ? new Intent()
                : new Intent(activity, camera ? PictureSelectorCameraEmptyActivity.class : PictureSelectorActivity.class);
        intent.putExtra("chooseMode", mimeType);
        intent.putExtra("camera", camera);
    }

    private PictureSelectionModel put(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    private PictureSelectionModel put(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    /** theme(styleId) */
    public PictureSelectionModel j(int value) { return put("themeStyleId", value); }
    /** maxSelectNum */
    public PictureSelectionModel f(int value) { return put("maxSelectNum", value); }
    /** minSelectNum */
    public PictureSelectionModel g(int value) { return put("minSelectNum", value); }
    /** imageSpanCount */
    public PictureSelectionModel e(int value) { return put("imageSpanCount", value); }
    /** selectionMode: 1 single, 2 multiple */
    public PictureSelectionModel i(int value) { return put("selectionMode", value); }
    /** compressGrade */
    public PictureSelectionModel a(int value) { return put("compressGrade", value); }
    /** compress mode */
    public PictureSelectionModel c(int value) { return put("compressMode", value); }
    /** videoMaxSecond */
    public PictureSelectionModel l(int value) { return put("videoMaxSecond", value); }
    /** overrideWidth / overrideHeight of the thumbnails */
    public PictureSelectionModel b(int width, int height) {
        put("overrideWidth", width);
        return put("overrideHeight", height);
    }
    /** isCompress */
    public PictureSelectionModel a(boolean value) { return put("isCompress", value); }
    /** previewImage */
    public PictureSelectionModel h(boolean value) { return put("previewImage", value); }
    /** previewVideo */
    public PictureSelectionModel i(boolean value) { return put("previewVideo", value); }
    /** enablePreviewAudio */
    public PictureSelectionModel b(boolean value) { return put("enablePreviewAudio", value); }
    /** isCamera */
    public PictureSelectionModel c(boolean value) { return put("isCamera", value); }
    /** zoomAnim */
    public PictureSelectionModel e(boolean value) { return put("zoomAnim", value); }
    /** isGif */
    public PictureSelectionModel d(boolean value) { return put("isGif", value); }
    /** openClickSound */
    public PictureSelectionModel f(boolean value) { return put("openClickSound", value); }

    /** selectionMedia: the current selection, shown as already picked. */
    public PictureSelectionModel a(List<LocalMedia> selection) {
        intent.putExtra("selectionMedia", selection == null ? null : new ArrayList<>(selection));
        return this;
    }

    /** forResult(requestCode) */
    public void d(int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
