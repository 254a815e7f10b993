package com.lantanex.app.lanlan.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JSCallResult;
import com.facebook.react.bridge.JSONBridge;
import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.lifecycle.Logger;
import com.tencent.imsdk.v2.IMCloud;
import com.tencent.imsdk.v2.V2TIMManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class IMManagerModuleTest {
    static final String M = "IMManagerModule";
    TestHost host;

    @Before
    public void setUp() {
        Logger.init(RuntimeEnvironment.getApplication());
        IMCloud.reset();
        host = TestHost.of(new IMManagerPackage());
        host.call(M, "initIM", "[1400000001]");
        waitForEvent("onIMConnected");
    }

    void waitForEvent(String prefix) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            synchronized (host) {
                for (String e : host.events) {
                    if (e.startsWith(prefix)) {
                        return;
                    }
                }
            }
            TestHost.idle(10);
        }
        throw new AssertionError("no event " + prefix + " in " + host.events);
    }

    String login(String user) {
        return host.call(M, "login", "[\"" + user + "\", \"sig-" + user + "\", 1400000001, 0, 0]").toString();
    }

    static JSONObject map(JSCallResult r) throws Exception {
        assertEquals(r.toString(), "resolve", r.kind());
        return new JSONObject(JSONBridge.render(r.value()));
    }

    static JSONArray array(JSCallResult r) throws Exception {
        assertEquals(r.toString(), "resolve", r.kind());
        return new JSONArray(JSONBridge.render(r.value()));
    }

    JSONObject sendText(String to, String text) throws Exception {
        return map(host.call(M, "sendText", "[false, \"" + to + "\", [{\"isText\":true,\"data\":\"" + text + "\"}], false, \"d\", \"e\", false]"));
    }

    /** A message from another user's client, through the cloud. */
    static void deliver(String from, String to, String text) {
        assertEquals(0, IMCloud.get().send(from, V2TIMManager.getMessageManager().createTextMessage(text), to, null, false));
    }

    @Test
    public void loginShowsTheUserAndLogoutEndsIt() {
        assertTrue(host.events.contains("onIMConnecting null"));
        assertEquals("resolve 0", login("alice"));
        assertEquals("resolve \"alice\"", host.call(M, "getIMLoginUser", "[]").toString());
        assertEquals("resolve 0", host.call(M, "logout", "[]").toString());
        assertEquals("resolve null", host.call(M, "getIMLoginUser", "[]").toString());
    }

    @Test
    public void sentTextIsInHistoryAndTheConversationList() throws Exception {
        login("alice");
        JSONObject sent = sendText("bob", "hi");
        assertEquals("[{\"type\":1,\"content\":\"hi\"}]", sent.getJSONArray("elems").toString());
        assertTrue(sent.getBoolean("isSelf"));
        assertEquals("alice", sent.getString("sender"));

        JSONArray history = array(host.call(M, "getC2CHistoryMessageList", "[\"bob\", 20, \"\"]"));
        assertEquals(1, history.length());
        assertEquals(sent.getString("msgId"), history.getJSONObject(0).getString("msgId"));

        JSONObject page = map(host.call(M, "getConversationList", "[0, 10]"));
        assertTrue(page.getBoolean("isFinished"));
        JSONObject conv = page.getJSONArray("convArray").getJSONObject(0);
        assertEquals("bob", conv.getString("id"));
        assertEquals(0, conv.getInt("unRead"));
        assertEquals("hi", conv.getJSONObject("lastMsg").getJSONArray("elems").getJSONObject(0).getString("content"));
    }

    @Test
    public void incomingMessageIsNotifiedAndUnreadUntilMarkedRead() throws Exception {
        login("alice");
        deliver("bob", "alice", "yo");
        waitForEvent("onMsgNotify");
        waitForEvent("onRefreshConversations");
        assertTrue(host.events.toString(), host.events.stream().anyMatch(e -> e.startsWith("onMsgNotify") && e.contains("\"content\":\"yo\"") && e.contains("\"sender\":\"bob\"")));

        JSONObject conv = map(host.call(M, "getConversationList", "[0, 10]")).getJSONArray("convArray").getJSONObject(0);
        assertEquals(1, conv.getInt("unRead"));
        assertEquals("resolve 0", host.call(M, "setReadMsg", "[false, \"bob\"]").toString());
        conv = map(host.call(M, "getConversationList", "[0, 10]")).getJSONArray("convArray").getJSONObject(0);
        assertEquals(0, conv.getInt("unRead"));
    }

    @Test
    public void conversationListPagesAndDeleteRemovesOne() throws Exception {
        login("alice");
        deliver("bob", "alice", "1");
        deliver("carol", "alice", "2");
        JSONObject first = map(host.call(M, "getConversationList", "[0, 1]"));
        assertEquals("carol", first.getJSONArray("convArray").getJSONObject(0).getString("id"));
        assertEquals(false, first.getBoolean("isFinished"));
        JSONObject second = map(host.call(M, "getConversationList", "[" + first.getInt("nextSeq") + ", 1]"));
        assertEquals("bob", second.getJSONArray("convArray").getJSONObject(0).getString("id"));

        assertEquals("resolve true", host.call(M, "deleteMsg", "[false, \"carol\"]").toString());
        JSONArray left = map(host.call(M, "getConversationList", "[0, 10]")).getJSONArray("convArray");
        assertEquals(1, left.length());
        assertEquals("bob", left.getJSONObject(0).getString("id"));
        assertEquals("resolve 0", host.call(M, "markAllMessageAsRead", "[]").toString());
        assertEquals(0, map(host.call(M, "getConversationList", "[0, 10]")).getJSONArray("convArray").getJSONObject(0).getInt("unRead"));
    }

    @Test
    public void historyFromAnAnchorGivesOlderMessagesNewestFirst() throws Exception {
        login("alice");
        String first = sendText("bob", "one").getString("msgId");
        sendText("bob", "two");
        String third = sendText("bob", "three").getString("msgId");
        JSONArray older = array(host.call(M, "getC2CHistoryMessageList", "[\"bob\", 5, \"" + third + "\"]"));
        assertEquals(2, older.length());
        assertEquals("two", older.getJSONObject(0).getJSONArray("elems").getJSONObject(0).getString("content"));
        assertEquals(first, older.getJSONObject(1).getString("msgId"));

        JSCallResult unknown = host.call(M, "getC2CHistoryMessageList", "[\"bob\", 5, \"no-such-id\"]");
        assertEquals("reject", unknown.kind());
        assertEquals("-1", unknown.code());
    }

    @Test
    public void groupJoinSendHistoryReceiveOptionAndQuit() throws Exception {
        IMCloud.get().createGroup("G100", "Fans");
        login("alice");
        assertEquals("resolve 0", host.call(M, "applyJoinGroup", "[\"G100\"]").toString());
        JSONObject sent = map(host.call(M, "sendText", "[true, \"G100\", [{\"isText\":true,\"data\":\"all\"},{\"isText\":false,\"data\":3}], false, null, null, false]"));
        assertEquals("[{\"type\":1,\"content\":\"all\"},{\"type\":7,\"content\":3}]", sent.getJSONArray("elems").toString());
        assertTrue(sent.getBoolean("isGroup"));

        JSONArray history = array(host.call(M, "getGroupHistoryMessageList", "[\"G100\", \"\", 10, 0]"));
        assertEquals(1, history.length());
        assertEquals(0, array(host.call(M, "getGroupHistoryMessageList",
                "[\"G100\", \"\", 10, " + (sent.getLong("time") + 1) + "]")).length());
        assertEquals("resolve true", host.call(M, "setModifyReceiveMessageOpt", "[\"G100\", 2]").toString());

        assertEquals("resolve 0", host.call(M, "quitGroup", "[\"G100\"]").toString());
        JSCallResult notMember = host.call(M, "sendText", "[true, \"G100\", [{\"isText\":true,\"data\":\"x\"}], false, null, null, false]");
        assertEquals("reject 10007", notMember.kind() + " " + notMember.code());
        assertEquals("reject", host.call(M, "applyJoinGroup", "[\"NOPE\"]").kind());
    }

    @Test
    public void customDataRoundTrip() throws Exception {
        login("alice");
        String id = sendText("bob", "data").getString("msgId");
        assertEquals("resolve 0", host.call(M, "setCloudCustomData", "[\"" + id + "\", \"cloud\"]").toString());
        assertEquals("resolve 0", host.call(M, "setLocalCustomData", "[\"" + id + "\", \"local\"]").toString());
        assertEquals("resolve 0", host.call(M, "setLocalCustomInt", "[\"" + id + "\", 7]").toString());
        JSONObject mine = array(host.call(M, "getC2CHistoryMessageList", "[\"bob\", 1, \"\"]")).getJSONObject(0);
        assertEquals("cloud", mine.getString("cloudCustomData"));
        assertEquals("local", mine.getString("localCustomData"));
        assertEquals(7, mine.getInt("localCustomInt"));

        login("bob");
        JSONObject theirs = array(host.call(M, "getC2CHistoryMessageList", "[\"alice\", 1, \"\"]")).getJSONObject(0);
        assertEquals("cloud", theirs.getString("cloudCustomData"));
        assertEquals("", theirs.getString("localCustomData"));
        assertEquals("reject", host.call(M, "setLocalCustomInt", "[\"no-such-id\", 1]").kind());
    }

    @Test
    public void soundIsSentAndDownloaded() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File voice = new File(dir, "voice.amr");
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4, 5});
        login("alice");
        JSONObject sent = map(host.call(M, "sendSoundWithCustom", "[false, \"" + voice + "\", 3, \"bob\", \"{\\\"k\\\":1}\", false]"));
        JSONArray elems = sent.getJSONArray("elems");
        assertEquals(3, elems.getJSONObject(0).getInt("type"));
        assertEquals(5, elems.getJSONObject(0).getJSONObject("content").getInt("size"));
        assertEquals(3, elems.getJSONObject(0).getJSONObject("content").getInt("duration"));
        assertEquals("containUserData", elems.getJSONObject(1).getJSONObject("content").getString("ext"));

        login("bob");
        File target = new File(dir, "got.amr");
        assertEquals("resolve 0", host.call(M, "v2DownloadSound", "[\"" + target + "\", \"" + sent.getString("msgId") + "\"]").toString());
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void imageDescribesTheFile() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        Files.write(image.toPath(), new byte[]{9, 9, 9});
        login("alice");
        JSONObject sent = map(host.call(M, "sendImage", "[false, \"bob\", \"" + image + "\"]"));
        JSONObject info = sent.getJSONArray("elems").getJSONObject(0).getJSONArray("content").getJSONObject(0);
        assertEquals(3, info.getInt("size"));
        assertTrue(info.getString("url").startsWith("file:"));
        JSCallResult missing = host.call(M, "sendImage", "[false, \"bob\", \"/no/such.png\"]");
        assertEquals("reject 6017", missing.kind() + " " + missing.code());
    }

    @Test
    public void insertedMessageIsStoredLocallyAndRead() throws Exception {
        login("alice");
        JSONObject inserted = map(host.call(M, "insertMessageToLocalStorage", "[false, \"bob\", \"bob\", [{\"isText\":true,\"data\":\"tip\"}]]"));
        assertEquals("bob", inserted.getString("sender"));
        assertEquals(5, inserted.getInt("status"));
        assertEquals(1, array(host.call(M, "getC2CHistoryMessageList", "[\"bob\", 5, \"\"]")).length());
        assertEquals(0, map(host.call(M, "getConversationList", "[0, 10]")).getJSONArray("convArray").getJSONObject(0).getInt("unRead"));
    }

    @Test
    public void messageExcludedFromUnreadLeavesCountsAlone() throws Exception {
        login("bob");
        map(host.call(M, "sendText", "[false, \"alice\", [{\"isText\":true,\"data\":\"quiet\",\"custom\":\"{\\\"excludedFromUnreadCount\\\":true}\"}], false, null, null, false]"));
        sendText("alice", "loud");
        login("alice");
        JSONObject conv = map(host.call(M, "getConversationList", "[0, 10]")).getJSONArray("convArray").getJSONObject(0);
        assertEquals(1, conv.getInt("unRead"));
    }

    @Test
    public void callsBeforeLoginRejectWithTheSdkCode() throws Exception {
        JSCallResult r = host.call(M, "sendText", "[false, \"bob\", [{\"isText\":true,\"data\":\"x\"}], false, null, null, false]");
        assertEquals("reject 6014", r.kind() + " " + r.code());
        assertEquals("reject", host.call(M, "logout", "[]").kind());
    }

    @Test
    public void kickedOfflineAndExpiredSignatureReachJs() {
        login("alice");
        IMCloud.get().kickOffline("alice");
        waitForEvent("onForceOffline");
        login("alice");
        IMCloud.get().expireUserSig("alice");
        waitForEvent("onUserSigExpired");
        assertEquals("resolve null", host.call(M, "getIMLoginUser", "[]").toString());
    }

    @Test
    public void pushTokenIsMadeOnceAndAccountsRecorded() throws Exception {
        JSCallResult registered = host.call(M, "registerTPNS", "[\"1500000000\", \"KEY\"]");
        assertEquals("resolve", registered.kind());
        String token = (String) registered.value();
        assertEquals(40, token.length());
        assertEquals(token, host.call(M, "getPushToken", "[]").value());
        assertEquals(token, host.call(M, "registerTPNS", "[\"1500000000\", \"KEY\"]").value());
        assertEquals("resolve true", host.call(M, "upsertPushAccount", "[\"u1\"]").toString());
        assertEquals("resolve true", host.call(M, "deletePushAccount", "[\"0\"]").toString());
        assertEquals("reject -1", host.call(M, "deletePushAccount", "[\"\"]").kind() + " " + host.call(M, "deletePushAccount", "[\"\"]").code());
        assertEquals("reject -1", host.call(M, "deletePushAccount", "[\"abc\"]").kind() + " " + host.call(M, "deletePushAccount", "[\"abc\"]").code());
    }
}
