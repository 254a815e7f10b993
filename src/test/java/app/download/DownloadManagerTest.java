package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private DownloadManager.DownloadListener listener(final String name) {
        return new DownloadManager.DownloadListener() {
            @Override
            public void onComplete(boolean success) {
                results.add(name + " " + success);
            }

            @Override
            public void onProgress(float progress) {
            }
        };
    }

    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
    }

    @Test
    public void twoRequestsForOneUrlDownloadOnceAndBothAreAnswered() throws Exception {
        server.enqueue(TestZips.zipResponse("heart.flajson").setBodyDelay(300, TimeUnit.MILLISECONDS));
        String url = server.url("/heart.zip").toString();
        DownloadManager manager = new DownloadManager(context);

        manager.download(url, "heart", false, listener("first"));
        manager.download(url, "heart", false, listener("second"));
        waitFor(2);

        assertEquals("[first true, second true]", results.toString());
        assertEquals(1, server.getRequestCount());
        assertTrue(new File(c_2.a(context), "flashAnims/heart.flajson").isFile());
    }

    @Test
    public void aForcedUpdateDownloadsAgain() throws Exception {
        server.enqueue(TestZips.zipResponse("old.flajson"));
        server.enqueue(TestZips.zipResponse("new.flajson"));
        String url = server.url("/gift.zip").toString();
        DownloadManager manager = new DownloadManager(context);

        manager.download(url, "gift", false, listener("a"));
        waitFor(1);
        manager.download(url, "gift", false, listener("b"));
        waitFor(2);
        assertEquals(1, server.getRequestCount());

        manager.download(url, "gift", true, listener("c"));
        waitFor(3);
        assertEquals("[a true, b true, c true]", results.toString());
        assertEquals(2, server.getRequestCount());
        assertTrue(new File(c_2.a(context), "flashAnims/new.flajson").isFile());
    }
}
