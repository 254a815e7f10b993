package com.lantanex.app.lanlan.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class JsBundleManagerTest {
    @Test
    public void latestBundleIsTheHighestNumberedFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(JsBundleManager.getLatestBundlePath(context));

        File dir = new File(context.getFilesDir(), JsBundleManager.BUNDLE_DIR + "/"
                + AppVersionInfo.getVersionName(context) + "." + AppVersionInfo.getVersionCode(context));
        assertNull(JsBundleManager.getLatestBundlePath(context));
        dir.mkdirs();
        assertNull(JsBundleManager.getLatestBundlePath(context));
        for (String name : new String[] {"3", "12", "7"}) {
            new File(dir, name).createNewFile();
        }
        new File(dir, "20").mkdir();

        assertEquals(new File(dir, "12").getAbsolutePath(), JsBundleManager.getLatestBundlePath(context));
        assertEquals("12", JsBundleManager.getLatestVersionString(context));
    }
}
