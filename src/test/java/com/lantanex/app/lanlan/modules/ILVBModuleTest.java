package com.lantanex.app.lanlan.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.JSCallResult;
import com.lantanex.app.lanlan.R;
import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.agora.RtcEngineManager;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.ChannelMediaInfo;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
public class ILVBModuleTest {
    private TestHost host;
    private final List<String> engineEvents = Collections.synchronizedList(new ArrayList<>());
    /** Listens on the manager as any other part of the app may (addListener), to see engine callbacks. */
    private final IRtcEngineEventHandler listener = new IRtcEngineEventHandler() {
        @Override
        public void onStreamPublished(String url, int error) {
            engineEvents.add("published " + url);
        }

        @Override
        public void onStreamUnpublished(String url) {
            engineEvents.add("unpublished " + url);
        }

        @Override
        public void onChannelMediaRelayStateChanged(int state, int code) {
            engineEvents.add("relay " + state);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            engineEvents.add("left");
        }
    };
    private RtcEngine peer;

    @Before
    public void setUp() {
        host = TestHost.of(new ILVBPackage());
        host.call("ILVBModule", "initModule", "[]");
        TestHost.idle(50);
        RtcEngineManager.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        if (peer != null) {
            peer.leaveChannel();
        }
        host.call("ILVBModule", "stopAccompany", "[0]");
        host.call("ILVBModule", "quitRoom", "[]");
        TestHost.idle(150);
        RtcEngineManager.getInstance().removeListener(listener);
        host.manager.destroy();
        TestHost.idle(50);
    }

    private JSCallResult call(String method, String args) {
        return host.call("ILVBModule", method, args);
    }

    private void enter(String room, int uid) {
        assertEquals("resolve {\"result\":0,\"error_info\":\"\"}",
                call("enterRoom", "[1, \"app\", \"\", \"" + uid + "\", \"" + room + "\", true, true]").toString());
    }

    private boolean waitForEvent(String prefix, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            TestHost.idle(20);
            synchronized (host) {
                for (String e : host.events) {
                    if (e.startsWith(prefix)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** One of the app's own tones (365 ms each), by the path the JS side gives. */
    private static final String SONG = "/assets/music/happymusic.mp3";

    /** A token in Agora's "006" layout, as the app's server issues it (unsigned: no certificate here). */
    private String token(String channel, int uid, long expireSeconds) {
        String appId = host.context.getString(R.string.agora_app_id);
        ByteBuffer message = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        message.putInt(7).putInt((int) expireSeconds).putShort((short) 1).putShort((short) 1).putInt((int) expireSeconds);
        ByteBuffer content = ByteBuffer.allocate(2 + 32 + 8 + 2 + 16).order(ByteOrder.LITTLE_ENDIAN);
        content.putShort((short) 32).put(new byte[32]).putInt(crc(channel)).putInt(crc(String.valueOf(uid)))
                .putShort((short) 16).put(message.array());
        return "006" + appId + Base64.getEncoder().encodeToString(content.array());
    }

    private static int crc(String s) {
        CRC32 c = new CRC32();
        c.update(s.getBytes(StandardCharsets.UTF_8));
        return (int) c.getValue();
    }

    private RtcEngine peer(String room, int uid, IRtcEngineEventHandler handler) throws Exception {
        peer = RtcEngine.create(host.context, host.context.getString(R.string.agora_app_id), handler);
        peer.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        peer.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        assertEquals(0, peer.joinChannel(null, room, "", uid));
        TestHost.idle(100);
        return peer;
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void enterRoomResolvesOnJoinAndQuitRoomSendsOnQuitRoom() {
        enter("room1", 1001);
        assertTrue(host.events.get(host.events.size() - 1).startsWith("onJoinChannelSuccess {\"channel\":\"room1\",\"uid\":1001"));
        assertEquals("resolve {\"result\":-1,\"error_info\":\"\"}",
                call("enterRoom", "[1, \"app\", \"\", \"1001\", \"room1\", true, true]").toString());

        assertEquals("resolve 0", call("quitRoom", "[]").toString());
        assertTrue(waitForEvent("onQuitRoom {\"roomName\":\"room1\"}", 1000));
        assertTrue(host.events.contains("onLeaveChannel {}"));
    }

    @Test
    public void enterRoomWithTokenWarnsBeforeExpiryAndRenews() {
        long now = System.currentTimeMillis() / 1000;
        assertEquals("resolve {\"result\":0,\"error_info\":\"\"}",
                call("enterRoomWithToken", "[1, \"" + token("room2", 7, now + 31) + "\", \"7\", \"room2\", false, true]").toString());
        assertTrue(waitForEvent("onTokenPrivilegeWillExpire {\"token\":\"006", 2000));

        assertEquals("resolve 0", call("renewToken", "[\"" + token("room2", 7, now - 1) + "\"]").toString());
        assertTrue(waitForEvent("onRequestToken", 1000));
        assertEquals("resolve -2", call("renewToken", "[\"" + token("other", 7, now + 3600) + "\"]").toString());
    }

    @Test
    public void changeRoleAndVoiceSettings() {
        enter("room3", 3);
        assertEquals("resolve {\"result\":0,\"error_info\":\"\"}", call("changeAVControlRole", "[\"anchor\"]").toString());
        assertEquals("resolve 0", call("setVoiceType", "[5]").toString());
        // The new audio scenario takes effect by leaving and rejoining the same channel, unseen by JS.
        assertEquals("resolve 0", call("changeSoundMode", "[5]").toString());
        TestHost.idle(100);
        assertFalse(host.events.contains("onLeaveChannel {}"));
        assertFalse(engineEvents.contains("left"));
    }

    @Test
    public void micOffIsHeardByThePeerAsMuted() throws Exception {
        final List<String> heard = Collections.synchronizedList(new ArrayList<>());
        peer("room4", 2, new IRtcEngineEventHandler() {
            @Override
            public void onUserMuteAudio(int uid, boolean muted) {
                heard.add(uid + " " + muted);
            }
        });
        enter("room4", 4);
        call("changeAVControlRole", "[\"anchor\"]");
        assertEquals("resolve 0", call("closeMic", "[]").toString());
        assertEquals("resolve 0", call("openMic", "[]").toString());
        TestHost.idle(100);
        assertEquals("[4 true, 4 false]", heard.toString());
    }

    @Test
    public void speakerAndSpeakerphone() {
        enter("room5", 5);
        assertEquals("resolve 0", call("setEnableSpeakerphone", "[false]").toString());
        assertEquals("resolve false", call("isSpeakerphoneEnabled", "[]").toString());
        assertEquals("resolve 1", call("switchSpeaker", "[]").toString());
        assertEquals("resolve true", call("isSpeakerphoneEnabled", "[]").toString());
        assertEquals("resolve 0", call("closeSpeaker", "[]").toString());
        assertEquals("resolve 0", call("openSpeaker", "[]").toString());
        assertEquals("resolve 0", call("enableAudio", "[false]").toString());
        assertEquals("resolve 0", call("enableAudio", "[true]").toString());
    }

    @Test
    public void remoteUserMuteDropsThePeerFromVolumeReports() throws Exception {
        peer("room6", 66, new IRtcEngineEventHandler() {
        }).startAudioMixing(SONG, false, false, -1);
        enter("room6", 6);
        assertTrue(waitForEvent("onMemberVoice [{\"memberId\":\"66\",\"status\":1}]", 1500));

        host.call("ILVBModule", "muteRemoteAudioStream", "[66, true]");
        TestHost.idle(600);
        host.events.clear();
        TestHost.idle(700);
        assertFalse(host.events.toString().contains("\"66\""));
    }

    @Test
    public void accompanimentPlaysPausesAndCompletes() {
        enter("room7", 7);
        assertEquals("resolve 0", call("startAccompany", "[\"" + SONG + "\", false, 3]").toString());
        assertEquals("resolve true", call("isAccompanyPlaying", "[]").toString());
        assertEquals("resolve \"" + SONG + "\"", call("getAccompanyFilePath", "[]").toString());
        assertEquals("resolve 365", call("getAccompanyFileTotalTimeByMs", "[]").toString());
        assertEquals("resolve 0", call("setAccompanyVolumeDB", "[40]").toString());
        assertEquals("resolve 40", call("getAccompanyVolumeDB", "[]").toString());
        assertEquals("resolve -1", call("enableAccompanyLoopBack", "[true]").toString());

        assertEquals("resolve 0", call("pauseAccompany", "[]").toString());
        int paused = ((Number) call("getAccompanyFileCurrentPlayedTimeByMs", "[]").value()).intValue();
        TestHost.idle(200);
        assertEquals(paused, ((Number) call("getAccompanyFileCurrentPlayedTimeByMs", "[]").value()).intValue());
        assertEquals("resolve 0", call("resumeAccompany", "[]").toString());

        assertTrue(waitForEvent("onAccompanyComplete", 2000));
        assertTrue(host.events.contains("onAudioMixingFinished {}"));
        assertEquals("resolve false", call("isAccompanyPlaying", "[]").toString());
        assertEquals("resolve null", call("getAccompanyFilePath", "[]").toString());

        assertEquals("resolve 0", call("startAccompany", "[\"" + SONG + "\", true, -1]").toString());
        assertEquals("resolve 0", call("stopAccompany", "[0]").toString());
        assertEquals("resolve false", call("isAccompanyPlaying", "[]").toString());

        call("startAccompany", "[\"" + SONG + "\", false, 3]");
        call("pauseAccompany", "[]");
        assertEquals("resolve 0", call("stopAccompany", "[0]").toString());
        assertEquals("resolve null", call("getAccompanyFilePath", "[]").toString());
    }

    @Test
    public void effectsPreloadPlayAndUnload() {
        // a display name stands for its file (DJ音效 is boomboomboom.mp3)
        String dj = "/assets/music/DJ音效.mp3";
        assertEquals("resolve 0", call("preloadEffect", "[1, \"" + dj + "\"]").toString());
        assertEquals("resolve 0", call("playEffect", "[1, \"" + dj + "\", 0, 1.0, 0.0, 100.0, true]").toString());
        assertEquals("resolve 0", call("setVolumeOfEffect", "[1, 50.0]").toString());
        assertEquals("resolve 0", call("setEffectsVolume", "[80.0]").toString());
        assertEquals("resolve 0", call("unloadEffect", "[1]").toString());
        assertEquals("resolve -2", call("unloadEffect", "[1]").toString());
        assertEquals("resolve -2", call("playEffect", "[2, \"" + dj + "\", 0, 3.0, 0.0, 100.0, true]").toString());
    }

    @Test
    public void cdnPublishUrlsAreAddedAndRemovedWithoutLeaving() {
        enter("room9", 9);
        call("changeAVControlRole", "[\"anchor\"]");
        assertEquals("resolve 0", call("setPublishStreamUrl", "[\"rtmp://cdn.invalid/live/mix\"]").toString());
        assertEquals("resolve 0", call("setSinglePublishStreamUrl", "[\"rtmp://cdn.invalid/live/one\"]").toString());
        TestHost.idle(100);
        assertEquals("resolve 0", call("removePublishStreamUrl", "[]").toString());
        assertEquals("resolve 0", call("removeSinglePublishStreamUrl", "[]").toString());
        TestHost.idle(100);
        assertEquals("[published rtmp://cdn.invalid/live/mix, published rtmp://cdn.invalid/live/one, "
                + "unpublished rtmp://cdn.invalid/live/mix, unpublished rtmp://cdn.invalid/live/one]", engineEvents.toString());
        assertFalse(engineEvents.contains("left"));
    }

    @Test
    public void delayTickIsTheNetworkQualityInARoom() {
        assertEquals("resolve 10000", call("getDelayTick", "[]").toString());
        enter("room10", 10);
        TestHost.idle(700);
        assertEquals("resolve " + Constants.QUALITY_EXCELLENT, call("getDelayTick", "[]").toString());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void aNonNumericUidRejectsTheEntryAndLeavesNoRoomEntering() {
        assertEquals("reject", call("enterRoom", "[1, \"app\", \"\", \"abc\", \"room16\", true, true]").kind());
        assertEquals("resolve 0", call("quitRoom", "[]").toString());
    }

    @Test
    public void enterRoomSettlesOnlyAfterTheJoinCallbackOrAFailedJoin() {
        JSCallResult entering = host.js.invoke("ILVBModule", "enterRoom", "[1, \"app\", \"\", \"11\", \"room11\", true, true]");
        TestHost.idle(0);
        assertFalse(entering.isSettled());
        assertEquals("reject 0 ", call("quitRoom", "[]").toString());
        TestHost.idle(300);
        assertEquals("resolve {\"result\":0,\"error_info\":\"\"}", entering.toString());

        // The engine is already joining another channel for someone else: the join is rejected (17).
        assertEquals("resolve 0", call("quitRoom", "[]").toString());
        TestHost.idle(100);
        final RtcEngine engine = RtcEngineManager.getInstance().getEngine();
        new Handler(Looper.getMainLooper()).post(() -> engine.joinChannel("006-not-a-token", "elsewhere", "", 99));
        assertEquals("resolve {\"result\":17,\"error_info\":\"\"}",
                call("enterRoom", "[1, \"app\", \"\", \"12\", \"room12\", true, true]").toString());
        TestHost.idle(100);

        // A token the engine cannot read fails the join (110): the entry settles and leaving is allowed.
        assertEquals("resolve {\"result\":110,\"error_info\":\"\"}",
                call("enterRoomWithToken", "[1, \"006-not-a-token\", \"17\", \"room17\", true, true]").toString());
        assertEquals("resolve 0", call("quitRoom", "[]").toString());
        enter("room18", 18);
    }

    @Test
    public void togglingTheMicWhileMixingKeepsThePosition() {
        enter("room13", 13);
        call("startAccompany", "[\"" + SONG + "\", false, 3]");
        TestHost.idle(100);
        assertEquals("resolve 0", call("closeMic", "[]").toString());
        int position = ((Number) call("getAccompanyFileCurrentPlayedTimeByMs", "[]").value()).intValue();
        assertTrue("position " + position, position >= 90 && position < 365);
    }

    @Test
    public void volumeIndicationReportsTheLocalUserByItsUid() {
        enter("room14", 14);
        call("changeAVControlRole", "[\"anchor\"]");
        call("startAccompany", "[\"" + SONG + "\", false, -1]");
        assertTrue(waitForEvent("onMemberVoice [{\"memberId\":\"14\",\"status\":1}]", 1500));
        assertTrue(host.events.toString().contains("onAudioVolumeIndication [{\"uid\":\"0\",\"volume\":"));
    }

    @Test
    public void pkRelayStartsStopsAndEndsWhenThePeerLeaves() throws Exception {
        final List<String> peerHeard = Collections.synchronizedList(new ArrayList<>());
        RtcEngine friend = peer("roomB", 22, new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                peerHeard.add("joined " + uid);
            }
        });
        enter("roomA", 21);
        call("changeAVControlRole", "[\"anchor\"]");
        assertEquals("resolve null", call("startChannelMediaRelay", "[21, \"roomA\", 22, \"roomB\"]").toString());
        TestHost.idle(100);
        assertTrue(peerHeard.contains("joined 21"));
        assertEquals("resolve null", call("stopChannelMediaRelay", "[]").toString());
        TestHost.idle(100);
        assertEquals("[relay 1, relay 2, relay 0]", engineEvents.toString());

        host.js.invoke("ILVBModule", "startChannelMediaRelay", "[21, \"roomA\", 22, \"roomB\"]");
        ChannelMediaRelayConfiguration back = new ChannelMediaRelayConfiguration();
        back.setSrcChannelInfo(new ChannelMediaInfo("roomB", "", 0));
        back.setDestChannelInfo("roomA", new ChannelMediaInfo("roomA", "", 22));
        assertEquals(0, friend.startChannelMediaRelay(back));
        TestHost.idle(100);
        friend.leaveChannel();
        assertTrue(waitForEvent("onPKStop {}", 1000));
        TestHost.idle(100);
        assertEquals("relay 0", engineEvents.get(engineEvents.size() - 1));
    }
}
