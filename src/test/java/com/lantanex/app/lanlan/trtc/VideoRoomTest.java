package com.lantanex.app.lanlan.trtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.react.uimanager.PixelUtil;
import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.lifecycle.Logger;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import effects.render.beauty.BeautyHelper;

@RunWith(RobolectricTestRunner.class)
public class VideoRoomTest {
    private static final String INIT = "[0, \"u1\", \"1400000001\", 0, false]";
    private final List<Peer> peers = new ArrayList<>();
    private TestHost host;

    @Before
    public void freshProcess() {
        // Each test starts as a new app process does: Logger set up, no TRTCManager, no cloud.
        Logger.init(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(TRTCManager.class, "instance", null);
        TRTCCloud.destroySharedInstance();
        host = TestHost.of(new TRTCPackage());
    }

    @After
    public void leaveRooms() {
        for (Peer peer : peers) {
            peer.cloud.exitRoom();
        }
        TRTCCloud.destroySharedInstance();
    }

    @Test
    public void moduleEntersRoomAndSwitchesMicSpeakerAndAudio() {
        host.view("v", "RCTVideoView", "{}");
        host.js.dispatchCommand("v", "initSystem", INIT);
        Peer peer = peer("p1", 601, true);

        assertEquals("resolve 0", host.call("TRTCModule", "enterRoom", "[20, 601, \"sig\"]").toString());
        assertEquals("[enter u1, audio u1 true]", peer.take());
        host.call("TRTCModule", "closeMic", "[]");
        assertEquals("[audio u1 false]", peer.take());
        host.call("TRTCModule", "openMic", "[]");
        assertEquals("[audio u1 true]", peer.take());

        host.call("TRTCModule", "closeSpeaker", "[]");
        assertTrue(cloud().isAllRemoteAudioMuted());
        host.call("TRTCModule", "openSpeaker", "[]");
        assertFalse(cloud().isAllRemoteAudioMuted());

        host.call("TRTCModule", "enableAudio", "[false]");
        assertEquals("[audio u1 false]", peer.take());
        assertTrue(cloud().isAllRemoteAudioMuted());

        assertEquals("resolve 0", host.call("TRTCModule", "exitRoom", "[]").toString());
        assertEquals("[leave u1]", peer.take());
    }

    @Test
    public void viewPutsAnchorAndGuestInTheirRegionsAndReportsRoomEvents() {
        TRTCVideoViewManager view = (TRTCVideoViewManager) host.view("v", "RCTVideoView",
                "{\"anchorId\":\"u1\",\"linkUserId\":\"p2\",\"callNetworkQuality\":true,"
                        + "\"mainStreamId\":\"main\",\"singleStreamId\":\"single\","
                        + "\"firstVideoRegion\":{\"x\":0,\"y\":0,\"width\":100,\"height\":200},"
                        + "\"secondVideoRegion\":{\"x\":100,\"y\":20,\"width\":50,\"height\":80}}");
        host.js.dispatchCommand("v", "initSystem", INIT);
        host.js.dispatchCommand("v", "enterRoom", "[\"liveAnchor\", \"602\", \"sig\"]");
        Peer guest = peer("p2", 602, true);
        settle();

        assertEquals("[v onInit null, v onEnterRoomComplete null, v onVideoResume {\"userId\":\"p2\"}]", host.events.toString());
        assertEquals("single", cloud().getPublishingStreamId());
        TXCloudVideoView first = view.getCloudVideoViewByIndex(0);
        TXCloudVideoView second = view.getCloudVideoViewByIndex(1);
        assertEquals("u1", first.getUserId());
        assertSame(first, cloud().getLocalView());
        assertEquals("p2", second.getUserId());
        assertSame(second, cloud().getRemoteView("p2"));
        assertEquals(View.VISIBLE, second.getVisibility());
        assertRegion(first, 0, 0, 100, 200);
        assertRegion(second, 100, 20, 50, 80);

        host.events.clear();
        host.js.dispatchCommand("v", "upDownMic", "[\"liveAnchor\"]");
        advance(2000);
        assertTrue(host.events.toString(), host.events.contains("v onNetworkQuality {\"quality\":1}"));
        assertTrue(host.events.toString(), host.events.contains("v onMemberVoice {\"u1\":0,\"p2\":0}"));

        guest.cloud.stopLocalPreview();
        settle();
        assertTrue(host.events.contains("v onVideoPause {\"userId\":\"p2\"}"));
        assertNull(cloud().getRemoteView("p2"));
    }

    @Test
    public void previewCommandsDriveCameraBeautyAndVoice() {
        TRTCVideoViewManager view = (TRTCVideoViewManager) host.view("v", "RCTVideoView", "{}");
        host.js.dispatchCommand("v", "initSysAndPreview", "[0, \"u1\", \"1400000001\", 0, false]");
        advance(200);
        assertSame(view.getCloudVideoViewByIndex(2), cloud().getLocalView());
        BeautyHelper beauty = view.beautyManager;
        assertTrue(beauty.getProcessedFrames() > 0);

        host.js.dispatchCommand("v", "setPrefaceParams", "[{\"blurLevel\":0.5,\"selectedFilter\":\"f1\"}]");
        assertEquals(0.5f, beauty.getSettings().get("BlurLevel"));
        assertEquals("f1", beauty.getSettings().get("FilterName"));

        host.js.dispatchCommand("v", "reloadBeauty", "[]");
        advance(200);
        assertTrue(beauty.isReleased());
        assertNotSame(beauty, view.beautyManager);
        assertTrue(view.beautyManager.getProcessedFrames() > 0);

        host.js.dispatchCommand("v", "setMirror", "[true]");
        assertEquals(TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE, cloud().getLocalViewMirror());
        host.js.dispatchCommand("v", "setVoiceType", "[2]");
        assertEquals(TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_2,
                cloud().getAudioEffectManager().getVoiceChangerType());
        boolean front = cloud().getDeviceManager().isFrontCamera();
        host.js.dispatchCommand("v", "switchCamera", "[]");
        assertEquals(!front, cloud().getDeviceManager().isFrontCamera());
        host.js.dispatchCommand("v", "setCameraZoomRatio", "[3]");
        assertEquals(cloud().getDeviceManager().getCameraZoomMaxRatio() / 8, cloud().getDeviceManager().getCameraZoomRatio(), 0);

        host.js.dispatchCommand("v", "resetTestPreview", "[]");
        assertNull(cloud().getLocalView());
    }

    @Test
    public void audienceEntersUnseenWhileAnchorPublishes() {
        host.view("v", "RCTVideoView", "{\"singleStreamId\":\"single\"}");
        host.js.dispatchCommand("v", "initSystem", INIT);
        Peer peer = peer("p3", 603, true);
        peer.take();

        host.js.dispatchCommand("v", "enterRoom", "[\"audience\", \"603\", \"sig\"]");
        settle();
        assertTrue(cloud().isInRoom());
        assertEquals("[]", peer.take());
        assertNull(cloud().getLocalView());
        assertFalse(cloud().isLocalAudioStarted());

        host.js.dispatchCommand("v", "quitRoom", "[]");
        host.js.dispatchCommand("v", "enterRoom", "[\"liveAnchor\", \"603\", \"sig\"]");
        settle();
        assertEquals("[enter u1, video u1 true, audio u1 true]", peer.take());

        host.js.dispatchCommand("v", "muteLocalVideo", "[true]");
        host.js.dispatchCommand("v", "enableMic", "[false]");
        settle();
        assertEquals("[video u1 false, audio u1 false]", peer.take());
        host.js.dispatchCommand("v", "upDownVideo", "[\"audience\"]");
        settle();
        assertEquals("[leave u1]", peer.take());
    }

    @Test
    public void connectOtherRoomLinksTheAnchorAndMixesBoth() {
        TRTCVideoViewManager view = (TRTCVideoViewManager) host.view("v", "RCTVideoView", "{\"mainStreamId\":\"mix\"}");
        host.js.dispatchCommand("v", "initSystem", INIT);
        host.js.dispatchCommand("v", "enterRoom", "[\"liveAnchor\", \"604\", \"sig\"]");
        peer("pb", 605, true);
        settle();
        host.events.clear();

        host.js.dispatchCommand("v", "connectOtherRoom", "[\"605\", \"pb\"]");
        settle();
        assertEquals("[v onConnectRoom {\"err\":0,\"userId\":\"pb\",\"errMsg\":\"\"}, v onVideoResume {\"userId\":\"pb\"}]",
                host.events.toString());
        assertEquals("pb", view.getCloudVideoViewByIndex(1).getUserId());
        TRTCCloudDef.TRTCTranscodingConfig mix = cloud().getMixTranscodingConfig();
        assertEquals("mix", mix.streamId);
        assertEquals("u1", mix.mixUsers.get(0).userId);
        assertEquals("pb", mix.mixUsers.get(1).userId);
        assertEquals("605", mix.mixUsers.get(1).roomId);
        assertEquals(640, mix.mixUsers.get(1).x);

        host.events.clear();
        host.js.dispatchCommand("v", "disconnectOtherRoom", "[]");
        settle();
        assertTrue(host.events.toString(), host.events.contains("v onDisConnectRoom null"));
        assertNull(cloud().getMixTranscodingConfig());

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
        assertFalse(cloud().isInRoom());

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
            assertFalse(TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication()).isInRoom());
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

    private static TRTCCloud cloud() {
        return TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication());
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Peer peer(String userId, int roomId, boolean publish) {
        Peer peer = new Peer(userId, roomId, publish);
        peers.add(peer);
        return peer;
    }

    /** Another user of the media server, an anchor in a room, noting what it is told of others. */
    static final class Peer extends TRTCCloudListener {
        final TRTCCloud cloud = cloud().createSubCloud();
        final List<String> log = new ArrayList<>();

        Peer(String userId, int roomId, boolean publish) {
            cloud.setListener(this);
            if (publish) {
                cloud.startLocalPreview(true, new TXCloudVideoView(RuntimeEnvironment.getApplication()));
                cloud.startLocalAudio();
            }
            TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams(1400000001, userId, "sig", roomId, "", "");
            params.role = TRTCCloudDef.TRTCRoleAnchor;
            cloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        }

        String take() {
            settle();
            String taken = log.toString();
            log.clear();
            return taken;
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            log.add("enter " + userId);
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            log.add("leave " + userId);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            log.add("video " + userId + " " + available);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            log.add("audio " + userId + " " + available);
        }
    }
}
