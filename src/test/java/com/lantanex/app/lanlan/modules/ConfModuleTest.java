package com.lantanex.app.lanlan.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.WindowManager;

import com.facebook.react.bridge.JSCallResult;
import com.ishumei.smantifraud.SmAntiFraud;
import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.lifecycle.Logger;

import app.shuzilm.ShuzilmManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConfModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Logger.init(app);
        Field constants = ConfModule.class.getDeclaredField("mConstants");
        constants.setAccessible(true);
        constants.set(null, null);
    }

    @Test
    public void constantsAndDebugFlagComeFromTheConfigFile() throws Exception {
        File conf = new File(Environment.getExternalStorageDirectory(), "com.tormevex.app.client.conf.txt");
        try (FileOutputStream out = new FileOutputStream(conf)) {
            out.write("{\"IS_DEBUG\":true,\"SERVER_ID\":7,\"SDKINIT\":[\"http://127.0.0.1/a\"]}".getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(ConfModule.isDebug(app));

        TestHost host = TestHost.of(new ConfModulePackage());
        Map<String, Object> constants = ((ConfModule) host.js.getNativeModule("ConfModule")).getConstants();
        assertEquals(7, constants.get("SERVER_ID"));
        assertEquals("http://127.0.0.1/a", ((String[]) constants.get("SDKINIT"))[0]);
        assertEquals(0, constants.get("CHANNEL_CHANGE_FLAG"));
        host.call("ConfModule", "setIsEmu", "[]");
        assertEquals(false, constants.get("Emu"));
        assertEquals("resolve \"\"", host.call("ConfModule", "initChannelConf", "[]").toString());
        assertTrue(conf.delete());
    }

    @Test
    public void deviceIdsAreMadeOnceAndKept() throws Exception {
        TestHost host = TestHost.of(new ConfModulePackage());
        Object id = host.call("ConfModule", "getDeviceId", "[]").value();
        assertEquals(id, host.call("ConfModule", "getDeviceId", "[]").value());
        assertTrue(((String) id).length() > 0);

        ShuzilmManager.init(app);
        JSCallResult first = host.call("ConfModule", "getShuzilmDeviceId", "[]");
        Field cache = ShuzilmManager.class.getDeclaredField("queryId");
        cache.setAccessible(true);
        cache.set(null, "");
        JSCallResult again = host.call("ConfModule", "getShuzilmDeviceId", "[]");
        assertTrue(((String) first.value()).length() > 0);
        assertEquals(first.value(), again.value());

        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.g("org");
        SmAntiFraud.create(app, option);
        TestHost.idle(300);
        Object smid = host.call("ConfModule", "getSmAntiFraudDeviceId", "[]").value();
        assertEquals(SmAntiFraud.getDeviceId(), smid);
        assertTrue(smid != null);

        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("356938035643809");
        assertEquals("resolve \"356938035643809\"", host.call("ConfModule", "getIMEIValue", "[]").toString());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("resolve \"a1b2c3\"", host.call("ConfModule", "getUniqueIdValue", "[]").toString());
    }

    @Test
    public void h5ChannelInfoIsTakenFromTheClipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String info = Base64.encodeToString("{\"scId\":\"s1\",\"gameId\":\"g9\"}".getBytes(), Base64.NO_WRAP);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, info));

        TestHost host = TestHost.of(new ConfModulePackage());
        assertEquals("resolve {\"scId\":\"s1\",\"appId\":\"g9\"}", host.call("ConfModule", "getCopyH5ChannelInfo", "[]").toString());
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("resolve {\"scId\":\"\",\"appId\":\"\"}", host.call("ConfModule", "getCopyH5ChannelInfo", "[]").toString());
    }

    @Test
    public void screenShotSwitchSetsFlagSecureOnTheCurrentWindow() {
        TestHost host = TestHost.of(new ConfModulePackage());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.manager.onHostResume(activity);

        host.call("ConfModule", "canScreenShotSwitch", "[false]");
        TestHost.idle(0);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertFalse(ConfModule.canScreenShotSwitch);
        host.call("ConfModule", "canScreenShotSwitch", "[true]");
        TestHost.idle(0);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }
}
