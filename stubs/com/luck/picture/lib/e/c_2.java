// Stand-in for PictureSelector (com.luck.picture.lib, an obfuscated build; the names are the ones the
// app calls). A device picker: it starts no real gallery. Picking and previewing start the picker
// activities with startActivityForResult; the result is whatever the picking activity returns.
// This class is LocalMediaLoader: it reads the device's media from MediaStore on a background
// thread and hands the albums to the listener on the main thread, the album of all media first.
package com.luck.picture.lib.e;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class c_2 {
    private final FragmentActivity activity;
    private final int type;
    private final boolean isGif;
    private final long videoMaxS;

    /** LocalMediaLoader(activity, type (1 image, 2 video), isGif, videoMaxS) */
    public c_2(FragmentActivity activity, int type, boolean isGif, long videoMaxS) {
        this.activity = activity;
        this.type = type;
        this.isGif = isGif;
        this.videoMaxS = videoMaxS;
    }

    /** loadAllMedia */
    public void a(final a_2 listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final List<LocalMediaFolder> folders = load();
            main.post(() -> listener.a(folders));
        }).start();
    }

    private List<LocalMediaFolder> load() {
        boolean video = type == 2;
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION};
        String selection = null;
        String[] args = null;
        if (!video && !isGif) {
            selection = MediaStore.MediaColumns.MIME_TYPE + "!=?";
            args = new String[]{"image/gif"};
        }
        LocalMediaFolder all = new LocalMediaFolder(video ? "all_video" : "all_image");
        Map<String, LocalMediaFolder> albums = new LinkedHashMap<>();
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, selection, args,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                long duration = video ? cursor.getLong(3) : 0;
                if (video && videoMaxS > 0 && duration > videoMaxS * 1000) {
                    continue;
                }
                LocalMedia media = new LocalMedia(cursor.getString(0), duration, cursor.getString(1));
                String album = cursor.getString(2);
                LocalMediaFolder folder = albums.get(album);
                if (folder == null) {
                    folder = new LocalMediaFolder(album);
                    albums.put(album, folder);
                }
                folder.d().add(media);
                all.d().add(media);
            }
        } catch (RuntimeException e) {
            com.luck.picture.lib.i.d_2.e("loadAllMedia: " + e);
        }
        List<LocalMediaFolder> folders = new ArrayList<>();
        if (!all.d().isEmpty()) {
            folders.add(all);
            folders.addAll(albums.values());
        }
        return folders;
    }

    /** LocalMediaLoadListener */
    public interface a_2 {
        void a(List<LocalMediaFolder> folders);
    }
}
