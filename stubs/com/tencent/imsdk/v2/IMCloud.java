// Stand-in for the Tencent IM cloud (the server the V2 SDK talks to), kept in memory on this machine:
// users' conversations with their messages and unread counts, groups with members and receive options,
// and a file store for sent images and sounds; message ids are a running number ("1", "2", ...). The
// SDK side (V2TIMManager and its managers) calls it; createGroup, send (a message from another user's
// client), kickOffline and expireUserSig play the parts of the server's admin API and of other devices.
package com.tencent.imsdk.v2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class IMCloud {
    private static IMCloud instance = new IMCloud();

    /** user -> conversation id ("c2c_x", "group_x") -> conversation. */
    private final Map<String, Map<String, Conv>> stores = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, Long> seqs = new HashMap<>();
    private final Random random = new Random();
    private long msgCounter;
    private long orderCounter;
    private File fileDir;

    static final class Conv {
        final int type;
        final String peer;
        final List<V2TIMMessage> messages = new ArrayList<>();
        long order;

        Conv(int type, String peer) {
            this.type = type;
            this.peer = peer;
        }

        int unread() {
            int n = 0;
            for (V2TIMMessage m : messages) {
                if (!m.read && !m.self && !m.excludedFromUnreadCount) {
                    n++;
                }
            }
            return n;
        }

        V2TIMMessage last() {
            for (int i = messages.size() - 1; i >= 0; i--) {
                V2TIMMessage m = messages.get(i);
                if (!m.excludedFromLastMessage && m.status != V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED) {
                    return m;
                }
            }
            return null;
        }

        V2TIMConversation snapshot() {
            return new V2TIMConversation(type, type == V2TIMConversation.V2TIM_C2C ? peer : null,
                    type == V2TIMConversation.V2TIM_GROUP ? peer : null, unread(), last());
        }
    }

    static final class Group {
        final String name;
        final Set<String> members = new LinkedHashSet<>();
        final Map<String, Integer> recvOpt = new HashMap<>();

        Group(String name) {
            this.name = name;
        }
    }

    public static IMCloud get() {
        return instance;
    }

    /** Empties the cloud and returns the SDK on this device to its state before initSDK. */
    public static synchronized void reset() {
        instance = new IMCloud();
        V2TIMManager.getInstance().resetForCloud();
    }

    // ---- admin API and other clients ----

    /** Creates a group with its first members (as the server's REST API does); false if the id is taken. */
    public synchronized boolean createGroup(String groupID, String name, String... members) {
        if (groups.containsKey(groupID)) {
            return false;
        }
        Group group = new Group(name);
        Collections.addAll(group.members, members);
        groups.put(groupID, group);
        return true;
    }

    /** A message sent by another user's client; returns 0 or the SDK error code. */
    public int send(String fromUser, V2TIMMessage msg, String toUser, String toGroup, boolean onlineUserOnly) {
        return sendMessage(fromUser, msg, toUser, toGroup, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, onlineUserOnly, null);
    }

    /** The user logs in on another device: this device, if logged in as that user, is kicked offline. */
    public void kickOffline(String userID) {
        V2TIMManager.getInstance().onKickedOffline(userID);
    }

    /** The user's signature expires on this device. */
    public void expireUserSig(String userID) {
        V2TIMManager.getInstance().onUserSigExpired(userID);
    }

    // ---- SDK side ----

    synchronized void setFileDir(File dir) {
        fileDir = dir;
    }

    static String conversationId(boolean group, String peer) {
        return (group ? "group_" : "c2c_") + peer;
    }

    private Map<String, Conv> store(String user) {
        Map<String, Conv> s = stores.get(user);
        if (s == null) {
            s = new LinkedHashMap<>();
            stores.put(user, s);
        }
        return s;
    }

    synchronized int sendMessage(String from, V2TIMMessage msg, String toUser, String toGroup, int priority,
                                 boolean onlineUserOnly, V2TIMOfflinePushInfo info) {
        boolean toC2C = toUser != null && !toUser.isEmpty();
        boolean toG = toGroup != null && !toGroup.isEmpty();
        if (msg == null || toC2C == toG || msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_NONE) {
            return V2TIMManager.ERR_INVALID_PARAMETERS;
        }
        List<String> recipients = new ArrayList<>();
        Group group = null;
        if (toG) {
            group = groups.get(toGroup);
            if (group == null) {
                return V2TIMManager.ERR_SVR_GROUP_NOT_FOUND;
            }
            if (!group.members.contains(from)) {
                return V2TIMManager.ERR_SVR_GROUP_NOT_MEMBER;
            }
            recipients.addAll(group.members);
        } else {
            recipients.add(from);
            if (!toUser.equals(from)) {
                recipients.add(toUser);
            }
        }
        if (!storeFiles(msg)) {
            return V2TIMManager.ERR_INVALID_PARAMETERS;
        }
        String seqKey = toG ? "group_" + toGroup : (from.compareTo(toUser) < 0 ? from + "|" + toUser : toUser + "|" + from);
        Long seq = seqs.get(seqKey);
        seq = seq == null ? 1 : seq + 1;
        seqs.put(seqKey, seq);
        msg.seq = seq;
        msg.random = random.nextInt() & 0xffffffffL;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.msgID = String.valueOf(++msgCounter);
        msg.sender = from;
        msg.nickName = from;
        msg.userID = toC2C ? toUser : null;
        msg.groupID = toG ? toGroup : null;
        msg.priority = priority;
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        msg.self = true;
        msg.read = true;
        msg.offlinePushInfo = info;
        V2TIMManager sdk = V2TIMManager.getInstance();
        for (String owner : recipients) {
            boolean incoming = !owner.equals(from);
            if (group != null && incoming) {
                Integer opt = group.recvOpt.get(owner);
                if (opt != null && opt == V2TIMMessage.V2TIM_NOT_RECEIVE_MESSAGE) {
                    continue;
                }
            }
            V2TIMMessage copy = incoming ? msg.copyFor(owner) : msg;
            if (onlineUserOnly) {
                // Online-only messages are neither stored nor counted: only a receiver online now gets them.
                if (incoming) {
                    sdk.deliver(owner, copy, null, false, 0);
                }
                continue;
            }
            String convId = conversationId(toG, toG ? toGroup : (incoming ? from : toUser));
            Map<String, Conv> s = store(owner);
            Conv conv = s.get(convId);
            boolean isNew = conv == null;
            if (isNew) {
                conv = new Conv(toG ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C, toG ? toGroup : (incoming ? from : toUser));
                s.put(convId, conv);
            }
            conv.messages.add(copy);
            conv.order = ++orderCounter;
            sdk.deliver(owner, incoming ? copy : null, conv.snapshot(), isNew, totalUnread(owner));
        }
        return 0;
    }

    /** Copies the files of image and sound elements into the cloud's file store. */
    private boolean storeFiles(V2TIMMessage msg) {
        for (V2TIMElem e = msg.firstElem; e != null; e = e.getNextElem()) {
            if (e instanceof V2TIMImageElem) {
                V2TIMImageElem image = (V2TIMImageElem) e;
                File stored = storeFile(image.path);
                if (stored == null) {
                    return false;
                }
                for (V2TIMImageElem.V2TIMImage i : image.imageList) {
                    i.uuid = stored.getName();
                    i.url = stored.toURI().toString();
                }
            } else if (e instanceof V2TIMSoundElem) {
                V2TIMSoundElem sound = (V2TIMSoundElem) e;
                if (sound.stored == null) {
                    File stored = storeFile(sound.path);
                    if (stored == null) {
                        return false;
                    }
                    sound.stored = stored;
                    sound.uuid = stored.getName();
                }
            }
        }
        return true;
    }

    private File storeFile(String path) {
        File source = new File(path);
        if (fileDir == null || !source.isFile()) {
            return null;
        }
        fileDir.mkdirs();
        File target = new File(fileDir, UUID.randomUUID().toString().replace("-", ""));
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (IOException e) {
            return null;
        }
    }

    synchronized long totalUnread(String user) {
        long n = 0;
        for (Conv c : store(user).values()) {
            n += c.unread();
        }
        return n;
    }

    synchronized int insertLocal(String user, V2TIMMessage msg, boolean group, String peer, String sender) {
        if (msg == null || peer == null || peer.isEmpty() || sender == null || sender.isEmpty()) {
            return V2TIMManager.ERR_INVALID_PARAMETERS;
        }
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.random = random.nextInt() & 0xffffffffL;
        msg.msgID = String.valueOf(++msgCounter);
        msg.sender = sender;
        msg.nickName = sender;
        msg.groupID = group ? peer : null;
        msg.userID = group ? null : peer;
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED;
        msg.self = sender.equals(user);
        msg.read = true;
        String convId = conversationId(group, peer);
        Map<String, Conv> s = store(user);
        Conv conv = s.get(convId);
        boolean isNew = conv == null;
        if (isNew) {
            conv = new Conv(group ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C, peer);
            s.put(convId, conv);
        }
        conv.messages.add(msg);
        conv.order = ++orderCounter;
        V2TIMManager.getInstance().deliver(user, null, conv.snapshot(), isNew, totalUnread(user));
        return 0;
    }

    synchronized V2TIMConversationResult conversations(String user, long nextSeq, int count) {
        List<Conv> all = new ArrayList<>(store(user).values());
        Collections.sort(all, (a, b) -> Long.compare(b.order, a.order));
        List<V2TIMConversation> page = new ArrayList<>();
        int i = (int) Math.max(0, nextSeq);
        while (i < all.size() && page.size() < count) {
            page.add(all.get(i++).snapshot());
        }
        return new V2TIMConversationResult(i, i >= all.size(), page);
    }

    synchronized boolean deleteConversation(String user, String conversationID) {
        return store(user).remove(conversationID) != null;
    }

    /** Newest first: up to count messages older than the anchor, or the newest ones without an anchor. */
    synchronized List<V2TIMMessage> history(String user, boolean group, String peer, int count, V2TIMMessage anchor) {
        List<V2TIMMessage> out = new ArrayList<>();
        Conv conv = store(user).get(conversationId(group, peer));
        if (conv == null) {
            return out;
        }
        int end = conv.messages.size();
        if (anchor != null) {
            end = conv.messages.indexOf(anchor);
            if (end < 0) {
                end = 0;
                while (end < conv.messages.size() && conv.messages.get(end).timestamp < anchor.timestamp) {
                    end++;
                }
            }
        }
        for (int i = end - 1; i >= 0 && out.size() < count; i--) {
            out.add(conv.messages.get(i));
        }
        return out;
    }

    synchronized List<V2TIMMessage> find(String user, List<String> ids) {
        List<V2TIMMessage> out = new ArrayList<>();
        for (String id : ids) {
            for (Conv c : store(user).values()) {
                for (V2TIMMessage m : c.messages) {
                    if (m.msgID.equals(id)) {
                        out.add(m);
                    }
                }
            }
        }
        return out;
    }

    /** Marks a conversation (or every one when conversationID is null) read; the C2C peers see their messages as read. */
    synchronized void markRead(String user, String conversationID) {
        for (Map.Entry<String, Conv> e : store(user).entrySet()) {
            if (conversationID != null && !conversationID.equals(e.getKey())) {
                continue;
            }
            Conv conv = e.getValue();
            boolean changed = false;
            for (V2TIMMessage m : conv.messages) {
                if (!m.read) {
                    m.read = true;
                    changed = true;
                }
            }
            if (conv.type == V2TIMConversation.V2TIM_C2C) {
                Conv peerConv = store(conv.peer).get(conversationId(false, user));
                if (peerConv != null) {
                    for (V2TIMMessage m : peerConv.messages) {
                        if (m.self) {
                            m.peerRead = true;
                        }
                    }
                }
            }
            if (changed) {
                V2TIMManager.getInstance().deliver(user, null, conv.snapshot(), false, totalUnread(user));
            }
        }
    }

    synchronized void updateCloudCustomData(V2TIMMessage msg) {
        if (msg.msgID.isEmpty()) {
            return;
        }
        for (Map<String, Conv> s : stores.values()) {
            for (Conv c : s.values()) {
                for (V2TIMMessage m : c.messages) {
                    if (m != msg && m.msgID.equals(msg.msgID)) {
                        m.cloudCustomData = msg.cloudCustomData;
                    }
                }
            }
        }
    }

    synchronized int joinGroup(String user, String groupID) {
        Group g = groups.get(groupID);
        if (g == null) {
            return V2TIMManager.ERR_SVR_GROUP_NOT_FOUND;
        }
        if (!g.members.add(user)) {
            return V2TIMManager.ERR_SVR_GROUP_ALLREADY_MEMBER;
        }
        return 0;
    }

    synchronized int quitGroup(String user, String groupID) {
        Group g = groups.get(groupID);
        if (g == null) {
            return V2TIMManager.ERR_SVR_GROUP_NOT_FOUND;
        }
        if (!g.members.remove(user)) {
            return V2TIMManager.ERR_SVR_GROUP_NOT_MEMBER;
        }
        g.recvOpt.remove(user);
        return 0;
    }

    synchronized int setReceiveOpt(String user, String groupID, int opt) {
        Group g = groups.get(groupID);
        if (g == null) {
            return V2TIMManager.ERR_SVR_GROUP_NOT_FOUND;
        }
        if (!g.members.contains(user)) {
            return V2TIMManager.ERR_SVR_GROUP_NOT_MEMBER;
        }
        g.recvOpt.put(user, opt);
        return 0;
    }

    synchronized List<V2TIMGroupInfoResult> groupsInfo(String user, List<String> ids) {
        List<V2TIMGroupInfoResult> out = new ArrayList<>();
        for (String id : ids) {
            Group g = groups.get(id);
            if (g == null) {
                out.add(new V2TIMGroupInfoResult(V2TIMManager.ERR_SVR_GROUP_NOT_FOUND, "group not found", null));
            } else {
                Integer opt = g.recvOpt.get(user);
                out.add(new V2TIMGroupInfoResult(0, "", new V2TIMGroupInfo(g.name, opt == null ? V2TIMMessage.V2TIM_RECEIVE_MESSAGE : opt)));
            }
        }
        return out;
    }
}
