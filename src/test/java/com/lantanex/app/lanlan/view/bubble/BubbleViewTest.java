package com.lantanex.app.lanlan.view.bubble;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.lantanex.app.lanlan.R;
import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.view.ViewPackage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BubbleViewTest {
    private final MockWebServer server = new MockWebServer();
    private TestHost host;

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        host = TestHost.of(new ViewPackage());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static int colourOf(View view) {
        return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(0, 0);
    }

    private int colourOf(int resId) {
        return BitmapFactory.decodeResource(host.context.getResources(), resId).getPixel(0, 0);
    }

    @Test
    public void presetKeysPickTheBundledBubbles() {
        View bubble = host.view("bubble", "RCTBubbleView", "{\"url\":\"3\"}");
        assertEquals(colourOf(R.mipmap.qp_gp_gz_3), colourOf(bubble));

        host.js.setProps("bubble", "{\"url\":\"9\"}");
        assertEquals(colourOf(R.drawable.ll_backgroud), colourOf(bubble));
    }

    @Test
    public void aRemoteBubbleIsDownloadedOnceThenTakenFromTheCache() throws Exception {
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(10, 200, 30));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        String url = server.url("/bubbles/b" + System.nanoTime() + ".png").toString();
        host.view("probe", "RCTBubbleView", "{}");
        new File(BubbleView.cacheDir).mkdirs();

        View first = host.view("first", "RCTBubbleView", "{\"url\":\"" + url + "\"}");
        for (int i = 0; i < 500 && first.getBackground() == null; i++) {
            TestHost.idle(10);
        }
        assertEquals(Color.rgb(10, 200, 30), colourOf(first));

        View second = host.view("second", "RCTBubbleView", "{\"url\":\"" + url + "\"}");
        TestHost.idle(0);
        assertEquals(Color.rgb(10, 200, 30), colourOf(second));
        assertEquals(1, server.getRequestCount());

        // A download that ends after the url changed does not replace the newer bubble.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())).setHeadersDelay(200, TimeUnit.MILLISECONDS));
        host.js.setProps("first", "{\"url\":\"" + server.url("/bubbles/c" + System.nanoTime() + ".png") + "\"}");
        host.js.setProps("first", "{\"url\":\"3\"}");
        TestHost.idle(1000);
        assertEquals(2, server.getRequestCount());
        assertEquals(colourOf(R.mipmap.qp_gp_gz_3), colourOf(first));
    }
}
