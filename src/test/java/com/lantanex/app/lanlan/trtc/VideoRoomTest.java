package com.lantanex.app.lanlan.trtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.react.uimanager.PixelUtil;
import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.lifecycle.Logger;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import effects.render.beauty.BeautyHelper;

@RunWith(RobolectricTestRunner.class)
public class VideoRoomTest {
    private static final String INIT = "[0, \"u1\", \"1400000001\", 0, false]";
    private TestHost host;

    @Before
    public void freshProcess() {
        // Each test starts as a new app process does: Logger set up, no TRTCManager, no cloud.
        Logger.init(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(TRTCManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TRTCCloud.class, "sInstance", null);
        host = TestHost.of(new TRTCPackage());
    }

    @Test
    public void moduleEntersAndExitsTheRoom() {
        host.view("v", "RCTVideoView", "{}");
        host.js.dispatchCommand("v", "initSystem", INIT);
        assertEquals("resolve 0", host.call("TRTCModule", "enterRoom", "[20, 601, \"sig\"]").toString());
        assertEquals("resolve 0", host.call("TRTCModule", "exitRoom", "[]").toString());
        assertEquals("[v onInit null, v onEnterRoomComplete null]", host.events.toString());
    }

    @Test
    public void viewPutsTheAnchorInItsRegionAndReportsRoomEvents() {
        TRTCVideoViewManager view = (TRTCVideoViewManager) host.view("v", "RCTVideoView",
                "{\"anchorId\":\"u1\",\"callNetworkQuality\":true,"
                        + "\"firstVideoRegion\":{\"x\":0,\"y\":0,\"width\":100,\"height\":200}}");
        host.js.dispatchCommand("v", "initSystem", INIT);
        host.js.dispatchCommand("v", "enterRoom", "[\"liveAnchor\", \"602\", \"sig\"]");
        settle();

        assertEquals("[v onInit null, v onEnterRoomComplete null]", host.events.toString());
        TXCloudVideoView first = view.getCloudVideoViewByIndex(0);
        assertEquals("u1", first.getUserId());
        assertEquals(View.VISIBLE, first.getVisibility());
        assertRegion(first, 0, 0, 100, 200);
        host.js.setProps("v", "{\"firstVideoRegion\":null,\"secondVideoRegion\":null}");
        assertRegion(first, 0, 0, 100, 200);

        host.events.clear();
        host.js.dispatchCommand("v", "upDownMic", "[\"liveAnchor\"]");
        advance(2000);
        assertTrue(host.events.toString(), host.events.contains("v onNetworkQuality {\"quality\":1}"));
        assertTrue(host.events.toString(), host.events.contains("v onMemberVoice {\"u1\":0}"));
    }

    @Test
    public void previewShowsTheLocalViewAndTakesBeautySettings() {
        TRTCVideoViewManager view = (TRTCVideoViewManager) host.view("v", "RCTVideoView", "{}");
        host.js.dispatchCommand("v", "initSysAndPreview", INIT);
        advance(200);
        assertEquals(View.VISIBLE, view.getCloudVideoViewByIndex(2).getVisibility());

        BeautyHelper beauty = view.beautyManager;
        host.js.dispatchCommand("v", "setPrefaceParams", "[{\"blurLevel\":0.5,\"selectedFilter\":\"f1\"}]");
        assertEquals(0.5f, beauty.getSettings().get("BlurLevel"));
        assertEquals("f1", beauty.getSettings().get("FilterName"));
        host.js.dispatchCommand("v", "reloadBeauty", "[]");
        assertNotSame(beauty, view.beautyManager);
    }

    @Test
    public void connectOtherRoomReportsTheSdkErrorForARoomIdThatIsNotANumber() {
        host.view("v", "RCTVideoView", "{\"mainStreamId\":\"mix\"}");
        host.js.dispatchCommand("v", "initSystem", INIT);
        host.js.dispatchCommand("v", "enterRoom", "[\"liveAnchor\", \"604\", \"sig\"]");
        settle();
        host.events.clear();

        host.js.dispatchCommand("v", "connectOtherRoom", "[\"room5\", \"pb\"]");
        settle();
        assertTrue(host.events.toString(), host.events.get(0).startsWith("v onConnectRoom {\"err\":-3328,\"userId\":\"\""));
    }

    @Test
    public void sdkErrorsReachJsAsTrtcErrors() {
        host.view("v", "RCTVideoView", "{}");
        host.js.dispatchCommand("v", "initSystem", INIT);

        host.js.dispatchCommand("v", "enterRoom", "[\"liveAnchor\", \"-1\", \"sig\"]");
        settle();
        assertEquals("[v onInit null, v onTRTCError null]", host.events.toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("-102030"));

        host.events.clear();
        host.js.dispatchCommand("v", "enterRoom", "[\"liveAnchor\", \"606\", \"\"]");
        settle();
        assertEquals("[v onTRTCErrorAndTry {\"code\":-3320}]", host.events.toString());
    }

    @Test
    public void simulatorViewOnX86AnswersEveryCommand() {
        String[] abis = Build.SUPPORTED_ABIS;
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{"x86_64"});
        try {
            View view = host.view("v", "RCTVideoView",
                    "{\"anchorId\":\"a\",\"linkUserId\":\"b\",\"callNetworkQuality\":true,\"mainStreamId\":\"m\",\"singleStreamId\":\"s\","
                            + "\"firstVideoRegion\":{\"x\":0,\"y\":0,\"width\":10,\"height\":10},"
                            + "\"secondVideoRegion\":{\"x\":0,\"y\":0,\"width\":10,\"height\":10}}");
            assertTrue(view instanceof SimulatorVideoView);
            Map<String, String> args = new LinkedHashMap<>();
            args.put("initSystem", INIT);
            args.put("initSysAndPreview", INIT);
            args.put("enterRoom", "[\"liveAnchor\", \"1\", \"sig\"]");
            args.put("upDownVideo", "[\"liveAnchor\"]");
            args.put("upDownMic", "[\"liveAnchor\"]");
            args.put("setVoiceType", "[1]");
            args.put("setCameraZoomRatio", "[2]");
            args.put("setPrefaceParams", "[{\"blurLevel\":1}]");
            args.put("connectOtherRoom", "[\"2\", \"b\"]");
            args.put("continueReceiveVideo", "[[\"b\"]]");
            args.put("setRemoteAudioVolume", "[\"b\", 50]");
            for (String command : ((RCTVideoViewManager) host.js.getViewManager("RCTVideoView")).getCommandsMap().keySet()) {
                String given = args.containsKey(command) ? args.get(command) : "[true]";
                host.js.dispatchCommand("v", command, given);
            }
            settle();
            assertEquals("[]", host.events.toString());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", abis);
        }
    }

    private static void assertRegion(View view, int x, int y, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(px(x), params.leftMargin);
        assertEquals(px(y), params.topMargin);
        assertEquals(px(width), params.width);
        assertEquals(px(height), params.height);
    }

    private static int px(int dp) {
        return (int) PixelUtil.toPixelFromDIP((double) dp);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
