// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2): a message. The constants keep the SDK's values.
// The cloud keeps one copy per user it belongs to; read state and local custom data are per copy.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
    public static final int V2TIM_ELEM_TYPE_FILE = 6;
    public static final int V2TIM_ELEM_TYPE_FACE = 8;
    public static final int V2TIM_ELEM_TYPE_GROUP_TIPS = 9;

    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_HAS_DELETED = 4;
    public static final int V2TIM_MSG_STATUS_LOCAL_IMPORTED = 5;

    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    public static final int V2TIM_RECEIVE_MESSAGE = 0;
    public static final int V2TIM_NOT_RECEIVE_MESSAGE = 1;
    public static final int V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE = 2;

    V2TIMElem firstElem;
    String msgID = "";
    long timestamp;
    long seq;
    long random;
    String sender;
    String nickName;
    String userID;
    String groupID;
    int status = V2TIM_MSG_STATUS_SENDING;
    int priority = V2TIM_PRIORITY_DEFAULT;
    boolean self;
    boolean read;
    boolean peerRead;
    boolean excludedFromUnreadCount;
    boolean excludedFromLastMessage;
    String localCustomData = "";
    int localCustomInt;
    String cloudCustomData = "";
    V2TIMOfflinePushInfo offlinePushInfo;

    V2TIMMessage(V2TIMElem firstElem) {
        this.firstElem = firstElem;
    }

    /** The copy kept for another user: shared content, that user's own read state and local data. */
    V2TIMMessage copyFor(String owner) {
        V2TIMMessage copy = new V2TIMMessage(firstElem);
        copy.msgID = msgID;
        copy.timestamp = timestamp;
        copy.seq = seq;
        copy.random = random;
        copy.sender = sender;
        copy.nickName = nickName;
        copy.groupID = groupID;
        copy.userID = groupID != null ? null : (owner.equals(sender) ? userID : sender);
        copy.status = status;
        copy.priority = priority;
        copy.self = owner.equals(sender);
        copy.read = copy.self;
        copy.excludedFromUnreadCount = excludedFromUnreadCount;
        copy.excludedFromLastMessage = excludedFromLastMessage;
        copy.cloudCustomData = cloudCustomData;
        copy.offlinePushInfo = offlinePushInfo;
        return copy;
    }

    public int getElemType() {
        return firstElem == null ? V2TIM_ELEM_TYPE_NONE : firstElem.type();
    }

    private V2TIMElem first(int type) {
        return getElemType() == type ? firstElem : null;
    }

    public V2TIMTextElem getTextElem() {
        return (V2TIMTextElem) first(V2TIM_ELEM_TYPE_TEXT);
    }

    public V2TIMCustomElem getCustomElem() {
        return (V2TIMCustomElem) first(V2TIM_ELEM_TYPE_CUSTOM);
    }

    public V2TIMImageElem getImageElem() {
        return (V2TIMImageElem) first(V2TIM_ELEM_TYPE_IMAGE);
    }

    public V2TIMSoundElem getSoundElem() {
        return (V2TIMSoundElem) first(V2TIM_ELEM_TYPE_SOUND);
    }

    public V2TIMFaceElem getFaceElem() {
        return (V2TIMFaceElem) first(V2TIM_ELEM_TYPE_FACE);
    }

    public V2TIMGroupTipsElem getGroupTipsElem() {
        return (V2TIMGroupTipsElem) first(V2TIM_ELEM_TYPE_GROUP_TIPS);
    }

    public String getMsgID() {
        return msgID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getSeq() {
        return seq;
    }

    public long getRandom() {
        return random;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isPeerRead() {
        return peerRead;
    }

    public void setExcludedFromUnreadCount(boolean excluded) {
        this.excludedFromUnreadCount = excluded;
    }

    public void setExcludedFromLastMessage(boolean excluded) {
        this.excludedFromLastMessage = excluded;
    }

    public String getLocalCustomData() {
        return localCustomData;
    }

    public void setLocalCustomData(String data) {
        this.localCustomData = data;
    }

    public int getLocalCustomInt() {
        return localCustomInt;
    }

    public void setLocalCustomInt(int value) {
        this.localCustomInt = value;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String data) {
        this.cloudCustomData = data;
        IMCloud.get().updateCloudCustomData(this);
    }

    public V2TIMOfflinePushInfo getOfflinePushInfo() {
        return offlinePushInfo;
    }
}
