package com.lantanex.app.lanlan.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.facebook.react.bridge.JSCallResult;
import com.lantanex.app.lanlan.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import f.i.a.a_2;

@RunWith(RobolectricTestRunner.class)
public class ShanYanModuleTest {
    private TestHost host;
    private final StringBuilder initResult = new StringBuilder();

    @Before
    public void setUp() {
        host = TestHost.of(new ShanYanPackage());
        host.manager.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        // AppInitModule.initShanYan does this at start.
        a_2.b().a(RuntimeEnvironment.getApplication(), "app-id", (code, result) -> initResult.append(code));
        TestHost.idle(0);
    }

    private static void insertSim(String operator, String number) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator(operator);
        shadowOf(tm).setLine1Number(number);
    }

    @Test
    public void withoutAUsableSimPhoneInfoLoginAndAuthenticationAreRefused() {
        assertEquals("1022", initResult.toString());
        assertEquals("1023", host.call("ShanYanSDK", "getPhoneInfo", "[]").code());
        assertEquals("1023", host.call("ShanYanSDK", "doShanYanLogin", "[\"https://example.com/r\", \"https://example.com/p\"]").code());
        assertEquals("2023", host.call("ShanYanSDK", "startAuthentication", "[]").code());
        insertSim("310260", "15550000000");
        assertEquals("1023", host.call("ShanYanSDK", "getPhoneInfo", "[]").code());
    }

    @Test
    public void oneClickLoginResolvesTheTokenWhenTheUserTapsLogin() {
        insertSim("46000", "13800000000");
        assertEquals("resolve \"1\"", host.call("ShanYanSDK", "getPhoneInfo", "[]").toString());
        JSCallResult login = host.js.invoke("ShanYanSDK", "doShanYanLogin", "[\"https://example.com/r\", \"https://example.com/p\"]");
        TestHost.idle(0);
        assertEquals("pending", login.kind());
        assertTrue(a_2.b().isAuthPageShown());
        a_2.b().clickLogin();
        assertEquals("resolve", login.kind());
        assertFalse(((String) login.value()).isEmpty());
        assertFalse(a_2.b().isAuthPageShown());

        JSCallResult auth = host.call("ShanYanSDK", "startAuthentication", "[]");
        assertEquals("resolve", auth.kind());
    }

    @Test
    public void theAuthPagesOtherLinksRejectWith9999AndCloseThePage() {
        insertSim("46001", "13100000000");
        JSCallResult login = host.js.invoke("ShanYanSDK", "doShanYanLogin", "[\"https://example.com/r\", \"https://example.com/p\"]");
        TestHost.idle(0);
        a_2.b().clickCustomView(0);
        assertEquals("reject 9999 跳转其它号码登录", login.toString());
        assertFalse(a_2.b().isAuthPageShown());

        JSCallResult realName = host.js.invoke("ShanYanSDK", "doShanYanAuthentication", "[\"https://example.com/r\", \"https://example.com/p\"]");
        TestHost.idle(0);
        a_2.b().clickCustomView(0);
        assertEquals("pending", realName.kind());
        a_2.b().clickCustomView(2);
        assertEquals("reject 9999 手动认证", realName.toString());

        JSCallResult back = host.js.invoke("ShanYanSDK", "doShanYanLogin", "[\"https://example.com/r\", \"https://example.com/p\"]");
        TestHost.idle(0);
        host.call("ShanYanSDK", "closeAuthPage", "[]");
        assertFalse(a_2.b().isAuthPageShown());
        assertEquals("pending", back.kind());
    }
}
