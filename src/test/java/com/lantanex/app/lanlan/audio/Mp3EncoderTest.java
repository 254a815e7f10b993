package com.lantanex.app.lanlan.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantanex.app.lanlan.modules.AudioSamples;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Mp3EncoderTest {
    @Test
    public void jobsRunInOrderAndTheMixKeepsEachInputsGain() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File voice = new File(dir, "voice.pcm");
        File music = new File(dir, "music.pcm");
        Files.write(voice.toPath(), AudioSamples.tone(440, 44100, 2, 1, 0.4));
        Files.write(music.toPath(), AudioSamples.tone(1000, 44100, 2, 1, 0.4));
        String single = new File(dir, "single.mp3").getPath();
        String mixed = new File(dir, "mixed.mp3").getPath();

        List<String> done = new ArrayList<>();
        CountDownLatch latch = new CountDownLatch(2);
        // As ComposeVoiceListener calls it: background PCM first with its volume, the voice second at 1.0.
        Mp3Encoder.getInstance().mixToMp3Async(music.getPath(), voice.getPath(), mixed, 44100, 64, 0.25f, 1.0f, ok -> {
            done.add("mix " + ok);
            latch.countDown();
        });
        Mp3Encoder.getInstance().convertAsync(voice.getPath(), single, 44100, 64, ok -> {
            done.add("convert " + ok + " " + new File(mixed).length());
            latch.countDown();
        });
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        assertEquals("mix true", done.get(0));
        assertTrue(done.get(1).startsWith("convert true") && !done.get(1).endsWith(" 0"));

        AudioSamples.Decoded mp3 = AudioSamples.decodeMp3(mixed);
        double v = AudioSamples.level(mp3.left, 4410, 22050, 440, 44100);
        double m = AudioSamples.level(mp3.left, 4410, 22050, 1000, 44100);
        assertEquals(4.0, v / m, 0.4);
        assertTrue(AudioSamples.level(AudioSamples.decodeMp3(single).left, 4410, 22050, 440, 44100) > 0.15);
    }
}
