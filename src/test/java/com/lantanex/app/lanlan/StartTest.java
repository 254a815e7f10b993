package com.lantanex.app.lanlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.react.bridge.CatalystInstance;

import core.app.ReactHostHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void theAppStartsShowsItsSplashRegistersEveryPackageAndHandsOnTheLaunchData() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ReactHostHolder.application);
        assertSame(app, MainApplication.getAppContext());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("lanlan://room?roomId=77"))
                .setClass(app, MainActivity.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, view).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());

        TestHost host = new TestHost(app.getReactNativeHost().getReactInstanceManager());
        assertSame(controller.get(), host.context.getCurrentActivity());
        assertEquals(app.getPackages().size(), host.manager.getPackages().size());
        CatalystInstance js = host.js;
        for (String name : new String[] {"SchemeDataModule", "IMManagerModule", "ILVBModule", "TRTCModule",
                "AppInitModule", "AudioManagerModule", "SystemUtilModule", "GameUtilModule", "PayModule"}) {
            assertTrue(name, js.getNativeModuleNames().contains(name));
        }
        for (String name : new String[] {"RCTSQListView", "GiftCountView", "RCTVideoView", "RCTFlashView", "RCTMediaPlayer"}) {
            assertTrue(name, js.getViewManagerNames().contains(name));
        }
        assertEquals("callback [\"roomId=77\"]", host.call("SchemeDataModule", "getSchemeData", "[]").toString());

        controller.newIntent(new Intent(app, MainActivity.class).putExtra("content", "hi").putExtra("ext", "{\"a\":1}"));
        assertEquals("callback [\"hi\",\"{\\\"a\\\":1}\"]", host.call("SchemeDataModule", "getPushData", "[]").toString());
    }
}
