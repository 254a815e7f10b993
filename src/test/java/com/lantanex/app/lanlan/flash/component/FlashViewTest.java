package com.lantanex.app.lanlan.flash.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.modules.FlashPackage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.download.TestZips;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class FlashViewTest {
    private final MockWebServer server = new MockWebServer();
    private TestHost host;

    @Before
    public void start() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        host = TestHost.of(new FlashPackage());
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Lets the download thread work until the event arrives (at most 5 s). */
    private void waitForEvent(String event) {
        for (int i = 0; i < 500 && !host.events.contains(event); i++) {
            TestHost.idle(10);
        }
    }

    private static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void flashViewDownloadsItsFilesIntoItsFolderThenPlaysTheLoopsAndEnds() throws Exception {
        server.enqueue(TestZips.zipResponse("rocket.flajson", "rocket.png"));
        host.view("gift", "RCTFlashView", "{\"url\":\"" + server.url("/rocket.zip") + "\",\"flashDir\":\"giftAnims\","
                + "\"flashFiles\":[\"rocket\"],\"allAnims\":[\"fly\"],\"loopTimes\":2,\"toIndex\":2}");
        waitForEvent("gift START null");
        play(1000);

        assertEquals("[gift START null, gift MARK {\"mark\":\"fly\"}, gift ONELOOPEND null, gift MARK {\"mark\":\"fly\"}, "
                + "gift ONELOOPEND null, gift STOP null]", host.events.toString());
        assertEquals(1, server.getRequestCount());
        assertEquals(true, new File(host.context.getFilesDir(), "giftAnims/rocket.flajson").isFile());
    }

    @Test
    public void flashViewWhoseDownloadFailsSendsEnded() {
        server.enqueue(new MockResponse().setResponseCode(404));
        host.view("gift", "RCTFlashView", "{\"url\":\"" + server.url("/none.zip") + "\",\"flashFiles\":[\"none\"],\"allAnims\":[\"fly\"]}");
        waitForEvent("gift STOP null");

        assertEquals("[gift STOP null]", host.events.toString());
    }

    @Test
    public void flashViewDropsTheListenerOfFilesItNoLongerShows() {
        server.enqueue(new MockResponse().setResponseCode(404).setHeadersDelay(300, TimeUnit.MILLISECONDS));
        host.view("gift", "RCTFlashView", "{\"url\":\"" + server.url("/old.zip") + "\",\"flashFiles\":[\"old\"],\"allAnims\":[\"fly\"]}");
        host.js.setProps("gift", "{\"url\":null,\"flashFiles\":[\"other\"]}");
        TestHost.idle(800);

        assertEquals(1, server.getRequestCount());
        assertEquals("[]", host.events.toString());
    }

    @Test
    public void surfaceViewPlaysLoadedFilesAndPlaysAgainOnCommand() throws Exception {
        File dir = new File(host.context.getFilesDir(), "flashAnims");
        dir.mkdirs();
        new File(dir, "heart.flajson").createNewFile();
        host.view("hearts", "RCTFlashSurfaceView", "{\"flashFiles\":[\"heart\"],\"allAnims\":[\"beat\"],\"toIndex\":1}");
        play(500);
        host.js.dispatchCommand("hearts", "play", "[]");
        play(500);

        String once = "hearts START null, hearts MARK {\"mark\":\"beat\"}, hearts ONELOOPEND null, hearts STOP null";
        assertEquals("[" + once + ", " + once + "]", host.events.toString());
    }
}
