package com.lantanex.app.lanlan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.lantanex.app.lanlan.lifecycle.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Logger.init(app);
    }

    @Test
    public void receiversKeepTheirTokens() {
        new HwPushMessageReceiver().onNewToken("hw-token");
        assertEquals("hw-token", HwPushMessageReceiver.pushToken);

        MiPushCommandMessage register = new MiPushCommandMessage();
        register.setCommand("register");
        register.setCommandArguments(Arrays.asList("mi-token"));
        new MiPushMessageReceiver().onReceiveRegisterResult(app, register);
        assertEquals("mi-token", MiPushMessageReceiver.miPushToken);
        register.setCommandArguments(Arrays.asList("failed-token"));
        register.setResultCode(70000001);
        new MiPushMessageReceiver().onReceiveRegisterResult(app, register);
        assertEquals("mi-token", MiPushMessageReceiver.miPushToken);

        new VIVOPushMessageReceiverImpl().onReceiveRegId(app, "vivo-id");
        assertEquals("vivo-id", VIVOPushMessageReceiverImpl.vivoRegId);
    }

    @Test
    public void tappedPushOpensTheAppWithItsPayload() {
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("content", "c1").putExtra("ext", "page=room"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("c1", started.getStringExtra("content"));
        assertEquals("page=room", started.getStringExtra("extend"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        app.sendBroadcast(new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(app.getPackageName())
                .putExtra("content", "c2").putExtra("ext", "page=chat"));
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = app.getSharedPreferences("pushSchemeData", Context.MODE_PRIVATE);
        assertEquals("c2", prefs.getString("content", null));
        assertEquals("page=chat", prefs.getString("extend", null));
    }
}
