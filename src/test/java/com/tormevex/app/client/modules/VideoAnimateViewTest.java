package com.tormevex.app.client.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lantanex.app.lanlan.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoAnimateViewTest {

    @Test
    public void playsTheFileForItsLoopsThenEnds() throws Exception {
        TestHost host = TestHost.of(new VideoAnimatePackage());
        File file = new File(host.context.getFilesDir(), "car.mp4");
        file.createNewFile();
        host.view("car", "RCTVideoAnimateView", "{\"url\":\"" + file.getAbsolutePath() + "\",\"loopTimes\":2}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("[car onPrepare null, car onStart null, car onEnd null]", host.events.toString());
    }
}
