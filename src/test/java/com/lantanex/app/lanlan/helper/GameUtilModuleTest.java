package com.lantanex.app.lanlan.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GameUtilModuleTest {

    @Test
    public void accountFileRoundTripKeepsEachAccountOnceNewestLast() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.getReactNativeHost().getReactInstanceManager().createReactContext();
        TestHost host = new TestHost(app.getReactNativeHost().getReactInstanceManager());
        File file = new File(Environment.getExternalStorageDirectory(), "vv/common.info.vv");

        // no folder or file yet: a write is refused, a read makes the empty file
        assertEquals("resolve false", host.call("GameUtilModule", "writeAccontInfos", "[\"amy\", \"a1.png\"]").toString());
        assertEquals("resolve false", host.call("GameUtilModule", "getAccontInfos", "[]").toString());

        host.call("GameUtilModule", "writeAccontInfos", "[\"amy\", \"a1.png\"]");
        host.call("GameUtilModule", "writeAccontInfos", "[\"bob\", \"b.png\"]");
        assertEquals("resolve true", host.call("GameUtilModule", "writeAccontInfos", "[\"amy\", \"a2.png\"]").toString());
        assertEquals("resolve \"[{\\\"account\\\":\\\"bob\\\",\\\"avatar\\\":\\\"b.png\\\"},{\\\"account\\\":\\\"amy\\\",\\\"avatar\\\":\\\"a2.png\\\"}]\"",
                host.call("GameUtilModule", "getAccontInfos", "[]").toString());

        String stored = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertFalse(stored.contains("amy"));

        // a file that does not decrypt reads as false
        Files.write(file.toPath(), "not a cipher text".getBytes(StandardCharsets.UTF_8));
        assertEquals("resolve false", host.call("GameUtilModule", "getAccontInfos", "[]").toString());
    }
}
