/*
 * Plays short sound effects and streamed audio for JavaScript. The constructor preloads each asset
 * in fileNames into a single-stream SoundPool. playSound maps the caller's name through
 * getFileName and then picks sounds by their position in that array. playAudio and stopPlay go
 * through the shared AudioPlayerManager instead, and Volume is refreshed from the music stream
 * before each sound effect.
 */
package com.lantanex.app.lanlan.modules;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.tormevex.app.client.modules.AudioPlayerManager;

import java.io.IOException;
import java.util.Map;

@ReactModule(name = MediaModule.NAME)
public class MediaModule extends ReactContextBaseJavaModule {
  public static final String NAME = "MediaModule";
  private ReactApplicationContext mContext;
  private SoundPool pool;
  /**
   * Music-stream volume as a 0 to 1 fraction, used for both channels; it stays 0 until
   * refreshVolume succeeds.
   */
  private float Volume;
  /**
   * The order here is the sound ID order: playSound plays entry i as ID i + 1, so inserting or
   * reordering entries changes which sound each name plays.
   */
  private String[] fileNames = {"music/up_mai.ogg", "music/down_mai.ogg", "music/down_load.ogg", "music/boomboomboom.mp3",
          "music/duanduanduan.mp3", "music/papapa.mp3", "music/happymusic.mp3", "music/happyaaa.mp3", "music/answererror.mp3",
          "music/gagaga.mp3", "music/ribenxiao.mp3", "music/dajiaxiao.mp3", "music/wuyaguaguagua.mp3", "music/mua.mp3",
          "music/heiheihei.mp3"
          , "music/dingling.mp3"};

  public MediaModule(ReactApplicationContext reactContext) {
    super(reactContext);
    mContext = reactContext;
    refreshVolume();//记录音量
    AssetManager assetManager = mContext.getAssets();
    // Only one stream is allowed, so starting a sound can stop one that is still playing.
    pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    try {
      for (int i = 0; i < fileNames.length; i++) {
        // An IOException on any asset ends the loop, so the files after it are never loaded.
        pool.load(assetManager.openFd(fileNames[i]), 0);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Unmapped names come back unchanged, so a caller may also pass a base file name directly.
   */
  private String getFileName(String name) {
    switch (name) {
      case "up_mic":
        return "up_mai";
      case "down_mic":
        return "down_mai";
      case "download_sound":
        return "down_load";
      case "DJ音效":
        return "boomboomboom";
      case "弹簧声":
        return "duanduanduan";
      case "鼓掌欢呼":
        return "papapa";
      case "欢畅音乐":
        return "happymusic";
      case "欢呼尖叫":
        return "happyaaa";
      case "回答错误":
        return "answererror";
      case "激烈鼓掌":
        return "gagaga";
      case "奸笑":
        return "ribenxiao";
      case "群众欢笑":
        return "dajiaxiao";
      case "乌鸦飞过":
        return "wuyaguaguagua";
      case "香吻一个":
        return "mua";
      case "邪恶的笑":
        return "heiheihei";
      case "元宝掉落声音":
        return "dingling";
    }
    return name;
  }

  private void refreshVolume() {
    try {
      AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
      int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  // 最大音量
      int now = am.getStreamVolume(AudioManager.STREAM_MUSIC);   // 当前音量
      // Example: level 6 of a maximum of 15 gives 0.4.
      Volume = ((float) now) / ((float) max);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public Map<String, Object> getConstants() {
    final Map<String, Object> constants = MapBuilder.newHashMap();
    return constants;
  }

  @ReactMethod
  public void playAudio(final String url, final Promise promise) {
    try {

      AudioPlayerManager audioPlayerManager = AudioPlayerManager.getInstance();

      MicToggleCallback item = new MicToggleCallback(this, promise);

      audioPlayerManager.play(url, mContext, item);

    } catch (Exception ex) {
      // Exceptions thrown while starting playback reject with code "error"; otherwise the promise
      // goes along with MicToggleCallback.
      promise.reject("error", ex);
    }


  }

  @ReactMethod
  public void playSound(final String name) {
    refreshVolume();//调节音量
    String fileName = getFileName(name);
    for (int i = 0; i < fileNames.length; i++) {
      // Matching uses contains, so every entry containing the name plays. Example: "happy" is
      // unmapped and matches both happymusic and happyaaa, while an unknown name plays nothing.
      if (fileNames[i].contains(fileName)) {
        // 播放音乐
        pool.play(i + 1, Volume, Volume, 0, 0, 1);
      }
    }
  }

  @ReactMethod
  public void stopPlay(final Promise promise) {
    AudioPlayerManager audioPlayerManager = AudioPlayerManager.getInstance();
    audioPlayerManager.stopPlayback();
    promise.resolve(0);
  }

  @Override
  @NonNull
  public String getName() {
    return NAME;
  }
}
