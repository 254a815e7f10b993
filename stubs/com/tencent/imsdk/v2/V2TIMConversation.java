// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2): a conversation as listed for the logged-in user (a snapshot).
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    final int type;
    final String userID;
    final String groupID;
    final int unreadCount;
    final V2TIMMessage lastMessage;

    V2TIMConversation(int type, String userID, String groupID, int unreadCount, V2TIMMessage lastMessage) {
        this.type = type;
        this.userID = userID;
        this.groupID = groupID;
        this.unreadCount = unreadCount;
        this.lastMessage = lastMessage;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
