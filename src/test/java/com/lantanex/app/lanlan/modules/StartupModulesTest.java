package com.lantanex.app.lanlan.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.facebook.react.bridge.PromiseImpl;
import com.ishumei.smantifraud.SmAntiFraud;
import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.lifecycle.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class StartupModulesTest {
    @Rule
    public final MockWebServer crashServer = new MockWebServer();

    @Before
    public void setUp() {
        Logger.init(RuntimeEnvironment.getApplication());
        AnalyticsModule.oaId = "";
        UMConfigure.setOaid(null);
    }

    @Test
    public void appInitStartsTheSdksOnceAndResolvesWithTheDeviceIdCallback() {
        // Bugly uploads from init on: its server here is one on this machine.
        CrashReport.setServerUrl(crashServer.url("/rqd/async").toString());
        TestHost host = TestHost.of(new AppInitPackage());
        assertEquals("resolve 0", host.call("AppInitModule", "init", "[]").toString());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertNotNull(CrashReport.getUserData(RuntimeEnvironment.getApplication(), "DeviceId"));
        assertNotNull(SmAntiFraud.getDeviceId());
        assertEquals("resolve 0", host.call("AppInitModule", "init", "[]").toString());

        host.call("CrashModule", "setParams", "[\"room\", \"42\"]");
        host.call("CrashModule", "setUserId", "[\"u7\"]");
        host.call("CrashModule", "postException", "[\"js crash\"]");
        assertEquals("42", CrashReport.getUserData(RuntimeEnvironment.getApplication(), "room"));
        assertEquals("u7", CrashReport.getUserId());
    }

    @Test
    public void oaidComesFromTheSdkAndIsCachedElseTheTimerGivesEmpty() {
        TestHost host = TestHost.of(new AnalyticsPackage());
        assertEquals("resolve \"\"", host.call("AnalyticsModule", "getOaid", "[]").toString());

        UMConfigure.setOaid("oaid-1");
        assertEquals("resolve \"oaid-1\"", host.call("AnalyticsModule", "getOaid", "[]").toString());
        UMConfigure.setOaid("oaid-2");
        assertEquals("resolve \"oaid-1\"", host.call("AnalyticsModule", "getOaid", "[]").toString());
    }

    @Test
    public void oaidResolvesOnceWhenTimerAndCallbackBothFire() throws Exception {
        AtomicInteger resolved = new AtomicInteger();
        AnalyticsModule.PromiseResolveOnce once = new AnalyticsModule.PromiseResolveOnce(
                new PromiseImpl(args -> resolved.incrementAndGet(), args -> { }));
        new OaidTimeoutConsumer(null, once).accept(3000L);
        new OaidListener(null, once).onGetOaid("late");
        assertEquals(1, resolved.get());
        assertEquals("", AnalyticsModule.oaId);
    }
}
