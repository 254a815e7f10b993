package com.lantanex.app.lanlan.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.PromiseImpl;
import com.ishumei.smantifraud.SmAntiFraud;
import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.analytics.MobclickHelper;
import com.lantanex.app.lanlan.lifecycle.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class StartupModulesTest {

    @Before
    public void setUp() {
        Logger.init(RuntimeEnvironment.getApplication());
        AnalyticsModule.oaId = "";
        UMConfigure.setOaid(null);
    }

    @Test
    public void appInitStartsTheSdksOnceAndResolvesWithTheDeviceIdCallback() {
        TestHost host = TestHost.of(new AudioManagerPackage2());
        assertEquals("resolve 0", host.call("AppInitModule", "init", "[]").toString());
        assertTrue(UMConfigure.isInit());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertNotNull(CrashReport.getUserData(null, "DeviceId"));
        assertNotNull(SmAntiFraud.getDeviceId());
        assertTrue(QbSdk.isInitStarted() && f.d.a.e_2.isStarted());
        assertEquals(MobclickAgent.PageMode.MANUAL, MobclickAgent.getPageCollectionMode());

        CrashReport.UserStrategy strategy = CrashReport.getStrategy();
        assertEquals("resolve 0", host.call("AppInitModule", "init", "[]").toString());
        assertEquals(strategy, CrashReport.getStrategy());
    }

    @Test
    public void analyticsEventsPagesAndProfileReachUmeng() {
        MobclickHelper.init(RuntimeEnvironment.getApplication());
        TestHost host = TestHost.of(new AnalyticsPackage());
        int before = MobclickAgent.events().size();
        host.call("AnalyticsModule", "onEvent", "[\"gift\", {\"id\":\"rose\"}]");
        host.call("AnalyticsModule", "onEventValue", "[\"pay\", {\"item\":\"vip\"}, 30]");
        host.call("AnalyticsModule", "onPageStart", "[\"Home\"]");
        host.call("AnalyticsModule", "onPageEnd", "[\"Home\"]");
        host.call("AnalyticsModule", "onProfileSignIn", "[\"wx\", \"u1\"]");
        host.call("AnalyticsModule", "onProfileSignOff", "[]");
        host.call("AnalyticsModule", "setFirstLaunchEvent", "[[\"open\", \"register\"]]");

        List<String> events = MobclickAgent.events();
        assertEquals("[event gift {id=rose}, event pay {item=vip} 30, pageStart Home, pageEnd Home, signIn wx u1, signOff ]",
                events.subList(before, events.size()).toString());
        assertEquals("[open, register]", MobclickAgent.getFirstLaunchEvents().toString());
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

    @Test
    public void crashModuleKeepsParamsUserSceneAndPostsExceptions() {
        TestHost host = TestHost.of(new CrashPackage());
        host.call("CrashModule", "setParams", "[\"room\", \"42\"]");
        host.call("CrashModule", "setUserId", "[\"u7\"]");
        host.call("CrashModule", "setUserScene", "[5]");
        host.call("CrashModule", "postException", "[\"js crash\"]");

        assertEquals("42", CrashReport.getUserData(null, "room"));
        assertEquals("u7", CrashReport.getUserId());
        assertEquals(5, CrashReport.getUserSceneTagId(null));
        List<String> posted = CrashReport.getPostedExceptions();
        assertTrue(posted.get(posted.size() - 1).endsWith("java.lang.Throwable: js crash"));
    }
}
