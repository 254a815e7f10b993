/*
 * Lists the device's music tracks from the MediaStore audio table for JavaScript.
 * getLocalMusicList runs scanLocalMusic on a new background thread. The scan limits the query to
 * IS_MUSIC = 1, ANDed with a caller-supplied SQL fragment when one is given, and turns each row
 * into a map of title, artist, album, display name, duration, size, id and file path. The promise
 * resolves with that array, or rejects with TAG on any exception.
 */
package com.tormevex.app.client.modules;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

@ReactModule(name = "LocalMusicModule")
public class LocalMusicModule extends ReactContextBaseJavaModule {

    private static final String TAG = "LocalMusicModule";

    /**
     * Every scan queries the external-storage audio table.
     */
    private Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    private Context mContext;
    private String sortOrder = MediaStore.Audio.Media.IS_MUSIC;

    public LocalMusicModule(ReactApplicationContext context) {
        super(context);
        // Kept as a Context so the scan and the album-art lookup can call getContentResolver.
        mContext = context;
    }


    /**
     * Returns "" when both ids are negative. With only albumId negative, it returns just the path
     * part of the song's albumart URI; for songId 42 that path ends in /42/albumart. Otherwise it
     * reads ALBUM_ART for that album.
     */
    private String getAlbumImageUri(int albumId, int songId) {
        if (albumId < 0 && songId < 0) {
            return "";
        }
        String uri = null;
        if (albumId < 0) {
            uri = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + songId + "/albumart").getPath();
        } else {
            String[] proj = {
                    MediaStore.Audio.Albums.ALBUM_ART
            };
            ContentResolver res = mContext.getContentResolver();
            Uri artworkUri = Uri.parse(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI + "/" + Integer.toString(albumId));
            Cursor c = res.query(artworkUri, proj, null, null, null);

            // Only the first column of the first row is read; with no rows, uri stays null.
            if (c.getCount() > 0 && c.getColumnCount() > 0) {
                c.moveToNext();
                uri = c.getString(0);
            }
            Log.i("allen", "album_art---" + uri);
            c.close();
        }
        return uri;
    }

    private WritableArray scanLocalMusic(String selection) {

        // A null or empty selection means all music; otherwise the fragment is ANDed in, so
        // "artist = 'X'" becomes "is_music = 1 and artist = 'X'".
        if (selection == null || selection.equals("")) {
            selection = MediaStore.Audio.Media.IS_MUSIC + " = 1";
        } else {
            selection = MediaStore.Audio.Media.IS_MUSIC + " = 1 and " + selection;
        }

        // A null projection returns all columns, and a null sort order leaves the row order to the
        // provider.
        Cursor mCursor = mContext.getContentResolver().query(
                contentUri,
                null,
                selection,
                null,
                null);
        WritableArray array = Arguments.createArray();
        // A null cursor yields an empty array instead of an error.
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                String title = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));//歌曲名称
                String artist = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));//歌手
                String album = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));//专辑名称
                String displayName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));//显示名称
                int duration = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));//时长，播放时长，单位是毫秒，可通过他来格式化时间，显示进度
                int size = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Audio.Media.SIZE));//文件大小，单位是字节
                final int id = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Audio.Media._ID));//歌曲ID
                String url = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.DATA));//文件路径。

                WritableMap map = Arguments.createMap();
                map.putString("title", title);
                map.putString("artist", artist);
                map.putString("album", album);
                map.putString("displayName", displayName);
                map.putInt("duration", duration);
                map.putInt("size", size);
                map.putInt("id", id);
                map.putString("url", url);
                array.pushMap(map);
            }
            mCursor.close();
        }

        return array;
    }

    private void sendEvent(String eventName, @androidx.annotation.i0 WritableMap params) {
        try {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getLocalMusicList(final String selection, final Promise promise) {
        // The query runs on a new thread named "ScanMusicThread" so the calling bridge thread does
        // not wait on the provider; each call starts its own thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    ReadableArray array = scanLocalMusic(selection);
                    Log.i("allen", "WritableArray---" + array.size());
                    promise.resolve(array);
                } catch (Exception e) {
                    // Any exception from the query or a column read rejects with code TAG and the
                    // exception.
                    promise.reject(TAG, e);
                }
            }
        }, "ScanMusicThread").start();

    }

    @Override
    public String getName() {
        return TAG;
    }
}
