/*
 * Lists music files from the device's external audio MediaStore for JavaScript. getLocalMusicList
 * returns right after starting a thread named ScanMusicThread, which runs a ScanLocalMusicTask
 * holding this module, the username and the promise, so the bridge call does not wait for the
 * scan. scanLocalMusic runs the query itself through mContext, the context given to the
 * constructor, and turns each matching row into a map inside a WritableArray.
 */
package com.lantanex.app.lanlan.modules;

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
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@ReactModule(name = LocalMusicModule.NAME)
public class LocalMusicModule extends ReactContextBaseJavaModule {


  public static final String NAME = "LocalMusicModule";

  /**
   * Kept from the constructor; scanLocalMusic uses it to reach the ContentResolver.
   */
  private Context mContext;

  private final static String TAG = LocalMusicModule.NAME;

  /**
   * 内容提供器
   **/
  private Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

  /**
   * 排序
   **/
  private String sortOrder = MediaStore.Audio.Media.IS_MUSIC;

  public LocalMusicModule(ReactApplicationContext reactContext) {
    super(reactContext);
    mContext = reactContext;
  }

  @Nullable
  private String getAlbumImageUri(
          int albumId,
          int thumbnailId
  ) {
    if (albumId < 0 && thumbnailId < 0) {
      //说明专辑和缩略图都不存在
      return "";
    }

    String albumImageUri = null;

    if (albumId < 0) {
      //说明专辑专辑封面不存在，但是缩略图存在
      //根据歌曲 id 得到缩略图路径
      Uri thumbnailUri = Uri.parse("content://media/external/audio/media/"
              + thumbnailId + "/albumart");
      albumImageUri = thumbnailUri.getPath();
    } else {
      //从专辑表中查询出专辑图片 Uri
      //创建专辑 uri
      Uri albumArtUri = Uri.parse("content://media/external/audio/albums/" + Integer.toString(albumId));
      String[] columns = {
              MediaStore.Audio.Albums.ALBUM_ART
      };
      Cursor cursor = mContext.getContentResolver()
              .query(albumArtUri, columns, null, null,null);
      if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
        //移到专辑的第一条记录
        cursor.moveToNext();
        //获得专辑封面
        albumImageUri = cursor.getString(0);
      }
      Log.i("jordan","album_art---"+albumImageUri);
      cursor.close();
    }
    return albumImageUri;
  }


  /**
   * 按附加查询条件扫描本地歌曲
   *
   * @param mname 附加查询条件
   * @return WritableArray 歌曲列表
   **/
  final WritableArray scanLocalMusic(final String mname) {
    // Every query is limited to rows flagged as music, and mname, when given, is joined on as an
    // extra SQL condition. Example: null or "" gives "is_music = 1", while "duration > 60000"
    // gives "is_music = 1 and duration > 60000".
    String selection;

    if(mname==null||mname.equals("")){
      selection = MediaStore.Audio.Media.IS_MUSIC + " = 1";
    }else{
      selection = MediaStore.Audio.Media.IS_MUSIC + " = 1 and " + mname;
    }

    // A null projection returns every column, and no selection arguments or sort order are passed,
    // so row order is left to the provider.
    Cursor mCursor = mContext.getContentResolver().query(
            contentUri,
            // 检索所有数据
            null,
            selection,
            null,
            null
    );

    WritableArray array = Arguments.createArray();

    // When the resolver returns null, the method returns an empty array rather than failing.
    if (null != mCursor) {
      // Column indexes are looked up once before the loop, because they are the same for every
      // row.
      final int musicIdIndex = mCursor.getColumnIndex(MediaStore.Audio.Media._ID);
      final int musicNameIndex = mCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
      final int musicArtistIndex = mCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
      final int musicDataIndex = mCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
      final int musicDisplayNameIndex = mCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
      final int musicDurationIndex = mCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
      final int musicAlbumIndex = mCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
      final int musicSizeIndex = mCursor.getColumnIndex(MediaStore.Audio.Media.SIZE);

      // Each moveToNext advances one row and the loop ends after the last row, so an empty result
      // leaves the array empty.
      while (mCursor.moveToNext()) {
        // 歌曲名字
        String title = mCursor.getString(musicNameIndex);
        // 歌手名字
        String artist = mCursor.getString(musicArtistIndex);
        // 专辑
        String album = mCursor.getString(musicAlbumIndex);
        // 展示名字
        String displayName = mCursor.getString(musicDisplayNameIndex);
        // 时长
        int duration = mCursor.getInt(musicDurationIndex);
        // 大小
        int size = mCursor.getInt(musicSizeIndex);
        // 歌曲 id
        int thumbnailId = mCursor.getInt(musicIdIndex);
        // 歌曲存放位置，路径
        String url = mCursor.getString(musicDataIndex);

        // AUDIO SET
        WritableMap map = Arguments.createMap();
        map.putString("title", title);
        map.putString("artist", artist);
        map.putString("album", album);
        map.putString("displayName", displayName);
        // Duration and size are read with getInt, so they are passed to JavaScript as integers.
        map.putInt("duration", duration);
        map.putInt("size", size);
        // The id key holds the row's _ID value, even though the local variable is named
        // thumbnailId.
        map.putInt("id", thumbnailId);
        map.putString("url", url);
        // 添加到数组
        array.pushMap(map);
      }

      // The cursor is closed only after every row has been copied into the array.
      mCursor.close();
    }

    // 返回歌曲信息
    return array;
  }


  private void sendEvent(String eventName, @Nullable WritableMap params) {
    try{
      getReactApplicationContext()
              .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
              .emit(eventName, params);
    }catch (Exception e){
      e.printStackTrace();
    }
  }


  /**
   * Starts the scan on a new thread and returns at once; the promise goes to the task instead of
   * being settled here.
   */
  @ReactMethod
  public void getLocalMusicList(final String username, final Promise callback) {

    // 1.从本地检索歌曲
    Runnable task = new ScanLocalMusicTask(this, username, callback);
    Thread thread = new Thread(task, "ScanMusicThread");
    thread.start();
  }

  @Override
  @NonNull
  public String getName() {
    return NAME;
  }
}
