package com.lantanex.app.lanlan.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Looper;
import android.provider.MediaStore.Audio.Media;

import com.lantanex.app.lanlan.AppRun;
import com.lantanex.app.lanlan.TestHost;
import com.tormevex.app.client.modules.AudioRecorderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaModulesTest {

    @Test
    public void soundEffectsPlayByLabelAtTheMusicVolume() {
        TestHost host = TestHost.of(new MediaRecorderPackage());
        AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        float volume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        host.js.invoke("MediaModule", "playSound", "[\"香吻一个\"]");
        host.js.invoke("MediaModule", "playSound", "[\"up_mic\"]");

        SoundPool pool = ReflectionHelpers.getField(host.context.getNativeModule(MediaModule.class), "pool");
        List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
        assertEquals(2, played.size());
        assertEquals(14, played.get(0).soundId);
        assertEquals(1, played.get(1).soundId);
        assertEquals(volume, played.get(0).leftVolume, 0.001);
    }

    @Test
    public void aTrackPlaysToItsEndAndStops() {
        TestHost host = TestHost.of(new MediaRecorderPackage());
        String url = "https://cdn.example/track.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(300, 0));

        com.facebook.react.bridge.JSCallResult played = host.js.invoke("MediaModule", "playAudio", "[\"" + url + "\"]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("resolve 1", played.toString());
        assertEquals("resolve 0", host.call("MediaModule", "stopPlay", "[]").toString());
        assertEquals("reject", host.call("MediaModule", "playAudio", "[\"" + url + ".gone\"]").kind());
    }

    @Test
    public void recorderStartsAndStopsOnAPath() {
        TestHost host = TestHost.of(new MediaRecorderPackage());
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "memo.aac").getPath();

        assertEquals("resolve 0", host.call("RecorderModule", "startRecording", "[\"" + path + "\"]").toString());
        MediaRecorder recorder = ReflectionHelpers.getField(AudioRecorderManager.getInstance(), "recorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        assertEquals(path, shadowOf(recorder).getOutputPath());
        assertEquals(MediaRecorder.AudioEncoder.AAC, shadowOf(recorder).getAudioEncoder());

        assertEquals("resolve 0", host.call("RecorderModule", "stopRecording", "[]").toString());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals("resolve -1", host.call("RecorderModule", "stopRecording", "[]").toString());
    }

    @Test
    public void localMusicComesFromTheMediaStoreWithTheExtraCondition() {
        Robolectric.setupContentProvider(AppRun.MediaStoreProvider.class, "media");
        addSong("Tone A", "Sox", "a.mp3", 1);
        addSong("Tone B", "Espeak", "b.mp3", 1);
        addSong("Ring", "Sox", "ring.ogg", 0);
        TestHost host = TestHost.of(new LocalMusicPackage());

        String all = host.call("LocalMusicModule", "getLocalMusicList", "[\"\"]").toString();
        assertTrue(all, all.startsWith("resolve [{\"title\":\"Tone A\",\"artist\":\"Sox\",\"album\":\"Tones\","
                + "\"displayName\":\"a.mp3\",\"duration\":3000,\"size\":4800,\"id\":1,\"url\":\"/sdcard/Music/a.mp3\"}"));
        assertTrue(all, all.contains("Tone B") && !all.contains("Ring"));

        String some = host.call("LocalMusicModule", "getLocalMusicList", "[\"artist = 'Espeak'\"]").toString();
        assertTrue(some, some.contains("Tone B") && !some.contains("Tone A"));
        assertEquals("reject", host.call("LocalMusicModule", "getLocalMusicList", "[\"genre = 'Pop'\"]").kind());
    }

    private static void addSong(String title, String artist, String name, int music) {
        ContentValues v = new ContentValues();
        v.put(Media.TITLE, title);
        v.put(Media.ARTIST, artist);
        v.put(Media.ALBUM, "Tones");
        v.put(Media.DISPLAY_NAME, name);
        v.put(Media.DURATION, 3000);
        v.put(Media.SIZE, 4800);
        v.put(Media.DATA, "/sdcard/Music/" + name);
        v.put(Media.IS_MUSIC, music);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, v);
    }
}
