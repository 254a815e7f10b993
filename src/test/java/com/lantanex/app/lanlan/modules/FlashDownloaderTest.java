package com.lantanex.app.lanlan.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReadableMap;
import com.lantanex.app.lanlan.TestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;

import app.download.TestZips;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class FlashDownloaderTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadsAndUnzipsThenSizesAndClearsTheFolders() throws Exception {
        server.enqueue(TestZips.zipResponse("rocket.flajson", "rocket.png"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        TestHost host = TestHost.of(new FlashPackage());
        File root = host.context.getFilesDir();

        String url = server.url("/rocket.zip").toString();
        assertEquals("resolve true", host.call("FlashDownloader", "downloadAnimFile", "[\"" + url + "\", \"rocket\", false]").toString());
        assertTrue(new File(root, "flashAnims/rocket.flajson").isFile());
        assertTrue(new File(root, "flashAnims/rocket.png").isFile());

        long zipBytes = new File(root, "flashAnimZips/rocket").length();
        ReadableMap zipSize = (ReadableMap) host.call("FlashDownloader", "getZipDirSize", "[]").value();
        assertEquals(zipBytes, (long) zipSize.getDouble("size"));
        // Two files count as one 1.25 MB image plus under 0.05 MB.
        double animSize = ((ReadableMap) host.call("FlashDownloader", "getAnimsDirSize", "[]").value()).getDouble("size");
        assertTrue(animSize >= 1.25 * 1024 * 1024 && animSize < 1.3 * 1024 * 1024);

        assertEquals("resolve true", host.call("FlashDownloader", "clearZipDir", "[]").toString());
        assertEquals("resolve true", host.call("FlashDownloader", "clearAnimsDir", "[]").toString());
        assertFalse(new File(root, "flashAnimZips").exists());
        assertFalse(new File(root, "flashAnims").exists());
    }

    @Test
    public void aFailedDownloadResolvesFalse() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        TestHost host = TestHost.of(new FlashPackage());

        String url = server.url("/broken.zip").toString();
        assertEquals("resolve false", host.call("FlashDownloader", "downloadAnimFile", "[\"" + url + "\", \"broken\", false]").toString());
    }

    @Test
    public void aBrokenZipIsFetchedAgainOnTheNextRequest() throws Exception {
        server.enqueue(new MockResponse().setBody("not a zip"));
        server.enqueue(TestZips.zipResponse("rocket.flajson", "rocket.png"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        TestHost host = TestHost.of(new FlashPackage());

        String args = "[\"" + server.url("/rocket.zip") + "\", \"rocket\", false]";
        assertEquals("resolve false", host.call("FlashDownloader", "downloadAnimFile", args).toString());
        assertEquals("resolve true", host.call("FlashDownloader", "downloadAnimFile", args).toString());
    }
}
