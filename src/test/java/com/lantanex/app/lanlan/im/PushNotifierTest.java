package com.lantanex.app.lanlan.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.lifecycle.Logger;
import com.tencent.imsdk.v2.IMCloud;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushNotifierTest {
    static final String M = "IMManagerModule";
    TestHost host;
    Activity activity;

    static void clearSingleton(Class<?> c) throws Exception {
        Field f = c.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        Logger.init(RuntimeEnvironment.getApplication());
        clearSingleton(PushNotifier.class);
        clearSingleton(AppForegroundMonitor.class);
        IMCloud.reset();
        host = TestHost.of(new IMManagerPackage());
        host.call(M, "initIM", "[1400000001]");
        TestHost.idle(200);
        assertEquals("resolve 0", host.call(M, "login", "[\"alice\", \"sig\", 1400000001, 0, 0]").toString());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.manager.onHostResume(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    List<Notification> afterMessage(String text) {
        assertEquals(0, IMCloud.get().send("bob", V2TIMManager.getMessageManager().createTextMessage(text), "alice", null, false));
        TestHost.idle(300);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void newMessageIsNotifiedOnlyInTheBackground() {
        assertEquals(0, afterMessage("seen in app").size());

        host.manager.onHostPause(activity);
        List<Notification> shown = afterMessage("hello");
        assertEquals(1, shown.size());
        assertEquals("bob", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("hello", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void noNoticeStopsTheBackgroundNotification() {
        assertEquals("resolve 0", host.call(M, "setNoNotice", "[true]").toString());
        host.manager.onHostPause(activity);
        assertEquals(0, afterMessage("hello").size());
    }
}
