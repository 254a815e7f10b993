package com.lantanex.app.lanlan.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.facebook.react.bridge.JSCallResult;
import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.transcode.AudioMixer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioSamples.Microphone.class)
public class AudioManagerModuleTest {
    TestHost host;
    String dir;

    @Before
    public void setUp() {
        host = TestHost.of(new AudioManagerPackage());
        dir = RuntimeEnvironment.getApplication().getFilesDir() + "/ComposeAudio/";
    }

    String waitForEvent(String name, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            synchronized (host) {
                for (String e : host.events) {
                    if (e.startsWith(name + " ")) {
                        return e;
                    }
                }
            }
            TestHost.idle(20);
        }
        throw new AssertionError(name + " not sent; events: " + host.events);
    }


    String file(String name, byte[] data) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f.getPath();
    }

    @Test
    public void volumeIsSetAndReadAsAShareOfTheMaximum() {
        host.js.invoke("AudioManagerModule", "setVolumn", "[1.0]");
        assertEquals(1.0, ((Number) host.call("AudioManagerModule", "getVolumn", "[]").value()).doubleValue(), 0);
        host.js.invoke("AudioManagerModule", "setVolumn", "[0]");
        assertEquals(0.0, ((Number) host.call("AudioManagerModule", "getVolumn", "[]").value()).doubleValue(), 0);
    }

    @Test
    public void aSystemVolumeChangeReachesJsAsOnVolumnChange() {
        host.js.invoke("AudioManagerModule", "setVolumn", "[0.6]");
        Intent changed = new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC);
        RuntimeEnvironment.getApplication().sendBroadcast(changed);
        TestHost.idle(0);
        assertTrue(host.events.toString(), host.events.contains("onVolumnChange {\"volumn\":0.6}"));
    }

    @Test
    public void playingAFileEndsWithOnAudioStop() throws Exception {
        String path = file("voice.mp3", new byte[16]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(400, 0));

        assertEquals("resolve 0", host.call("AudioManagerModule", "playAudio", "[\"" + path + "\"]").toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(host.events.contains("onAudioStop {\"state\":1}"));

        JSCallResult missing = host.call("AudioManagerModule", "playAudio", "[\"" + path + ".gone\"]");
        assertEquals("reject", missing.kind());
    }

    @Test
    public void recordingIsExportedAsAnMp3() throws Exception {
        assertEquals("resolve 0", host.call("AudioManagerModule", "startRecord", "[null]").toString());
        assertEquals("reject -1 正在录音中", host.call("AudioManagerModule", "startRecord", "[null]").toString());
        waitForEvent("onRecordProgress", 3000);
        host.js.invoke("AudioManagerModule", "stopRecord", "[false]");

        String stop = waitForEvent("onRecordStop", 20000);
        java.util.regex.Matcher duration = java.util.regex.Pattern.compile("\"duration\":(\\d+)").matcher(stop);
        assertTrue(stop, stop.contains(dir + "composeVoice.mp3") && duration.find() && Integer.parseInt(duration.group(1)) >= 1);
        AudioSamples.Decoded mp3 = AudioSamples.decodeMp3(dir + "composeVoice.mp3");
        assertEquals(44100, mp3.rate);
        assertEquals(2, mp3.channels);
        assertTrue(mp3.length > 44100);
        assertTrue(AudioSamples.level(mp3.left, 4410, 22050, 440, 44100) > 0.1);
        assertEquals("resolve " + duration.group(1), host.call("AudioManagerModule", "getAudioDuration", "[]").toString());
    }

    @Test
    public void recordingWithABackgroundTrackMixesBothIntoTheMp3() throws Exception {
        // The background track: a 1 kHz mono tone at 22.05 kHz, as Android's MP3 decoder hands it over.
        byte[] bgmPcm = AudioSamples.tone(1000, 22050, 1, 3, 0.3);
        String bgm = file("bgm.mp3", new byte[16]);
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 22050, 1);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(bgm), format, bgmPcm);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bgm), new ShadowMediaPlayer.MediaInfo(3000, 0));
        host.js.invoke("AudioManagerModule", "setVolumn", "[1.0]");

        assertEquals("resolve 0", host.call("AudioManagerModule", "startRecord", "[\"" + bgm + "\"]").toString());
        waitForEvent("onRecordProgress", 3000);
        host.js.invoke("AudioManagerModule", "stopRecord", "[false]");

        waitForEvent("onRecordStop", 20000);
        AudioSamples.Decoded mp3 = AudioSamples.decodeMp3(dir + "composeVoice.mp3");
        assertEquals(44100, mp3.rate);
        assertTrue(AudioSamples.level(mp3.left, 4410, 22050, 440, 44100) > 0.1);
        assertTrue(AudioSamples.level(mp3.left, 4410, 22050, 1000, 44100) > 0.1);
        assertTrue(AudioSamples.level(mp3.left, 4410, 22050, 700, 44100) < 0.02);
    }

    @Test
    public void metadataOfAFileAndOfAMissingOne() throws Exception {
        String path = file("song.mp3", new byte[16]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, "Tone");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Sox");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "61500");

        assertEquals("resolve {\"title\":\"Tone\",\"artist\":\"Sox\",\"duration\":61}",
                host.call("AudioManagerModule", "getAudioMetaInfo", "[\"" + path + "\"]").toString());
        assertEquals("reject -1 fail", host.call("AudioManagerModule", "getAudioMetaInfo", "[\"" + path + ".gone\"]").toString());
        assertEquals("reject -1 audioPath is empty", host.call("AudioManagerModule", "getAudioMetaInfo", "[\"\"]").toString());

        assertEquals("resolve 0", host.call("AudioManagerModule", "clearAudio", "[\"" + path + "\"]").toString());
        assertFalse(new File(path).exists());
    }
}
