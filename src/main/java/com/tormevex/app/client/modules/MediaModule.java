/*
 * Plays short sound effects and arbitrary audio for JavaScript. The constructor loads the assets
 * in fileNames, in order, into a SoundPool with one stream. playSound maps a caller name to a file
 * stem through getFileName and plays each pool entry whose path contains that stem, at a volume
 * scaled from the current music-stream level. playAudio and stopPlay hand off to the SoundPlayer
 * singleton.
 */
package com.tormevex.app.client.modules;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;

import java.io.IOException;
import java.util.Map;

@ReactModule(name = "MediaModule")
public class MediaModule extends ReactContextBaseJavaModule {

    private SoundPool pool;
    /**
     * Order matters: playSound uses index i + 1 as the SoundPool sample id, relying on load
     * returning ids 1, 2, 3 and so on in the order the files are loaded here.
     */
    private String[] fileNames = new String[]{"sound/shangmai.ogg", "sound/xiamai.ogg", "sound/xiazai.ogg", "sound/dj_music.mp3",
            "sound/tanhuan.mp3", "sound/guzhanghuanhu.mp3", "sound/huanchangyinyue.mp3",
            "sound/huanlejianjiao.mp3", "sound/huidacuowu.mp3", "sound/jilieguzhang.mp3", "sound/jianxiao.mp3",
            "sound/qunzhonghuanxiao.mp3", "sound/wuyafeiguo.mp3", "sound/xiangwenyige.mp3", "sound/xieedexiao.mp3", "sound/yuanbaodiaoluo.mp3"};

    private ReactApplicationContext mContext;
    /**
     * Ratio of current to maximum music-stream volume, from 0 to 1; for example, level 6 of 15
     * gives 0.4.
     */
    private float Volume;

    public MediaModule(ReactApplicationContext context) {
        super(context);
        mContext = context;
        refreshVolume();
        final AssetManager assetManager = mContext.getAssets();
        // With maxStreams 1, starting a sound while another plays stops the older one.
        pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // An IOException on any asset ends the loop, so the files after it are not loaded.
        try {
            //音频文件名称
            for (String fileName : fileNames) {
                //调用方法加载
                pool.load(assetManager.openFd(fileName), 0);
            }
        } catch (IOException e) {
            //捕获异常
            e.printStackTrace();
        }
    }

    /**
     * Maps caller names to file stems; unknown names are returned unchanged, so a stem such as
     * "xiazai" can also be passed directly.
     */
    private String getFileName(String soundName) {
        switch (soundName) {
            case "up_mic":
                return "shangmai";
            case "down_mic":
                return "xiamai";
            case "download_sound":
                return "xiazai";
            case "DJ音效":
                return "dj_music";
            case "弹簧声":
                return "tanhuan";
            case "鼓掌欢呼":
                return "guzhanghuanhu";
            case "欢畅音乐":
                return "huanchangyinyue";
            case "欢呼尖叫":
                return "huanlejianjiao";
            case "回答错误":
                return "huidacuowu";
            case "激烈鼓掌":
                return "jilieguzhang";
            case "奸笑":
                return "jianxiao";
            case "群众欢笑":
                return "qunzhonghuanxiao";
            case "乌鸦飞过":
                return "wuyafeiguo";
            case "香吻一个":
                return "xiangwenyige";
            case "邪恶的笑":
                return "xieedexiao";
            case "元宝掉落声音":
                return "yuanbaodiaoluo";
        }
        return soundName;
    }

    private void refreshVolume() {
        try {
            AudioManager mgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            //获取系统最大音量
            int maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // 获取当前音量
            int currentVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The float cast avoids integer division; if anything throws, Volume keeps its
            // previous value, which is 0 before the first success.
            Volume = (float) currentVolume / maxVolume;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "MediaModule";
    }

    @Override
    public Map<String, Object> getConstants() {
        return MapBuilder.newHashMap();
    }

    @ReactMethod
    public void playAudio(final String path, final Promise promise) {
        try {
            // The promise resolves 1 when onComplete reports no error and 0 otherwise, and rejects
            // only if play itself throws.
            SoundPlayer.getInstance().play(path, mContext, new SoundPlayer.PlayCallback() {
                @Override
                public void onComplete(Boolean isError) {
                    promise.resolve(!isError ? 1 : 0);
                }
            });
        } catch (Exception ex) {
            promise.reject("error", ex);
        }
    }

    @ReactMethod
    public void playSound(String name) {
        refreshVolume();
        String fileName = getFileName(name);
        // Matching is by substring and does not stop at the first hit; for example, "up_mic"
        // becomes "shangmai", which matches index 0 and plays sample id 1.
        for (int i = 0; i < fileNames.length; i++) {
            if (fileNames[i].contains(fileName)) {
                //调用方法开始播放
                pool.play(i + 1, Volume, Volume, 0, 0, 1f);
            }
        }
    }

    @ReactMethod
    public void stopPlay(Promise promise) {
        // Stops only SoundPlayer playback, not SoundPool effects, and always resolves 0.
        SoundPlayer.getInstance().stop();
        promise.resolve(0);
    }


}
