package com.lantanex.app.lanlan.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lantanex.app.lanlan.MainApplication;
import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.bundle.AppVersionInfo;
import com.lantanex.app.lanlan.lifecycle.Md5Util;

import core.navigation.PermissionActivity;
import io.sigpipe.jbsdiff.Diff;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ColorAndPatchTest {
    private MainApplication app;
    private TestHost host;
    private File bundles;

    @Before
    public void start() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(PermissionActivity.class).setup();
        host = new TestHost(app.getReactNativeHost().getReactInstanceManager());
        bundles = new File(app.getFilesDir(), "jsbundles/" + AppVersionInfo.getVersionName(app) + "." + AppVersionInfo.getVersionCode(app));
    }

    @Test
    public void colourOfAnImageFromAUrl() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0xe0, 0x20, 0x20));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
            server.enqueue(new MockResponse().setResponseCode(404));
            server.start();
            assertEquals("resolve \"#e02020\"", host.call("ColorGrabber", "recognizerColorWithPath",
                    "[\"" + server.url("/a.png") + "\"]").toString());
            // no image: an empty colour
            assertEquals("resolve \"\"", host.call("ColorGrabber", "recognizerColorWithPath",
                    "[\"" + server.url("/gone.png") + "\"]").toString());
        }
    }

    @Test
    public void patchZipsBuildVersionOneFromTheApkBundleAndTheNextFromTheOneBefore() throws Exception {
        byte[] apk = app.getAssets().open("main.jsbundle").readAllBytes();
        byte[] v1 = "var app = 1; console.log('one');".getBytes(StandardCharsets.UTF_8);
        byte[] v2 = "var app = 2; console.log('one'); console.log('two');".getBytes(StandardCharsets.UTF_8);
        assertEquals("resolve 0", host.call("PatchModule", "patchZip", "[\"" + patchZip(apk, v1, Md5Util.md5(v1), "1") + "\"]").toString());
        assertArrayEquals(v1, Files.readAllBytes(new File(bundles, "1").toPath()));

        File zip = patchZip(v1, v2, Md5Util.md5(v2), "2");
        assertEquals("resolve 0", host.call("PatchModule", "patchZip", "[\"" + zip + "\"]").toString());
        assertArrayEquals(v2, Files.readAllBytes(new File(bundles, "2").toPath()));
        assertFalse(zip.exists());

        // a patch whose result does not match its md5 is refused
        File bad = patchZip(v2, v1, "0123456789abcdef0123456789abcdef", "3");
        assertEquals("resolve -12", host.call("PatchModule", "patchZip", "[\"" + bad + "\"]").toString());
        assertFalse(new File(bundles, "3").exists());

        // reload starts React again, on the newest bundle
        host.call("PatchModule", "reloadJS", "[]");
        TestHost.idle(100);
        assertNotSame(host.context, app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext());
    }

    @Test
    public void clearOldBundlesKeepsTheCurrentAndTheNewest() throws Exception {
        bundles.mkdirs();
        for (String name : new String[]{"1", "2", "3", "4"}) {
            assertTrue(new File(bundles, name).createNewFile());
        }
        assertEquals("resolve 1", host.call("PatchModule", "clearOldBundles", "[2]").toString());
        assertEquals("[2, 4]", sorted(bundles.list()));
    }

    @Test
    public void aPatchWhoseVersionOverflowsAnIntIsRejected() throws Exception {
        byte[] v1 = "var app = 1;".getBytes(StandardCharsets.UTF_8);
        File zip = patchZip(v1, v1, Md5Util.md5(v1), "99999999999");
        assertEquals("reject", host.call("PatchModule", "patchZip", "[\"" + zip + "\"]").kind());
    }

    private static String sorted(String[] names) {
        java.util.Arrays.sort(names);
        return java.util.Arrays.toString(names);
    }

    private File patchZip(byte[] from, byte[] to, String md5, String version) throws Exception {
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(from, to, patch);
        File zip = new File(app.getCacheDir(), "patch" + version + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            entry(out, "main.md5", md5.getBytes(StandardCharsets.UTF_8));
            entry(out, "patch.jsbundle", patch.toByteArray());
            entry(out, "version", ("{\"subVersion\":\"" + version + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        return zip;
    }

    private static void entry(ZipOutputStream out, String name, byte[] data) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(data);
        out.closeEntry();
    }
}
