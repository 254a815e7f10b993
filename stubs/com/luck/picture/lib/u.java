// Stand-in for PictureSelector (com.luck.picture.lib, an obfuscated build; the names are the ones the
// app calls). A device picker: it starts no real gallery. Picking and previewing start the picker
// activities with startActivityForResult; the result is whatever the picking activity returns.
// This class is PictureSelector itself: create(Activity), obtainMultipleResult(Intent), openCamera,
// openGallery and the external previews.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class u {
    /** Extra of the picker's result Intent: an ArrayList of LocalMedia. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    public static final String EXTRA_PREVIEW_POSITION = "position";
    public static final String EXTRA_PREVIEW_SELECT_LIST = "previewSelectList";
    public static final String EXTRA_VIDEO_PATH = "video_path";
    public static final String EXTRA_AUDIO_PATH = "audio_path";

    private final Activity activity;

    private u(Activity activity) {
        this.activity = activity;
    }

    /** PictureSelector.create */
    public static u a(Activity activity) {
        return new u(activity);
    }

    /** obtainMultipleResult: the selection the picking activity returned, or an empty list. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> a(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data != null) {
            Serializable list = data.getSerializableExtra(EXTRA_RESULT_SELECTION);
            if (list instanceof List) {
                result.addAll((List<LocalMedia>) list);
            }
        }
        return result;
    }

    /** openCamera(mimeType) */
    public PictureSelectionModel a(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    /** openGallery(mimeType) */
    public PictureSelectionModel b(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    /** externalPicturePreview(position, medias) */
    public void a(int position, List<LocalMedia> medias) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PictureExternalPreviewActivity.class);
        intent.putExtra(EXTRA_PREVIEW_SELECT_LIST, new ArrayList<>(medias));
        intent.putExtra(EXTRA_PREVIEW_POSITION, position);
        activity.startActivity(intent);
    }

    /** externalPictureVideo(path) */
    public void b(String path) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, PictureVideoPlayActivity.class).putExtra(EXTRA_VIDEO_PATH, path));
    }

    /** externalPictureAudio(path) */
    public void a(String path) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, PicturePlayAudioActivity.class).putExtra(EXTRA_AUDIO_PATH, path));
    }
}
