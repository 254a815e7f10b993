package com.lantanex.app.lanlan.transcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import com.lantanex.app.lanlan.modules.AudioSamples;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class AudioMixerTest {
    @Test
    public void aStereoTrackIsDecodedToPcmAndResampledTo44100() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String song = new File(dir, "song.m4a").getPath();
        String pcm = new File(dir, "song.pcm").getPath();
        // Android's decoder hands over 2 s of a 48 kHz stereo 16-bit 600 Hz tone.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(song),
                MediaFormat.createAudioFormat("audio/raw", 48000, 2), AudioSamples.tone(600, 48000, 2, 2, 0.5));

        assertTrue(AudioMixer.getInstance().resampleAudioFile(song, pcm, 0, 2, 2, 4, 44100));

        byte[] out = AudioSamples.read(pcm);
        assertEquals(2 * 44100 * 4, out.length, 4 * 4);
        ShortBufferView s = new ShortBufferView(out);
        assertTrue(AudioSamples.level(s.left, 0, 44100, 600, 44100) > 0.2);
        assertTrue(AudioSamples.level(s.left, 0, 44100, 650, 44100) < 0.02);
        assertEquals(s.left[1000], s.right[1000]);
    }

    @Test
    public void aFileWithoutAnAudioTrackFails() {
        assertFalse(AudioMixer.getInstance().resampleAudioFile("/nowhere/gone.mp3", "/nowhere/gone.pcm", 0, 1, 2, 4, 44100));
    }

    static final class ShortBufferView {
        final short[] left;
        final short[] right;

        ShortBufferView(byte[] pcm) {
            ByteBuffer b = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
            left = new short[pcm.length / 4];
            right = new short[pcm.length / 4];
            for (int i = 0; i < left.length; i++) {
                left[i] = b.getShort();
                right[i] = b.getShort();
            }
        }
    }
}
