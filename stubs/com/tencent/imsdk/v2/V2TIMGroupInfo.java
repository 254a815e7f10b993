// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2): a group's profile as the logged-in user sees it.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    final String groupName;
    final int recvOpt;

    V2TIMGroupInfo(String groupName, int recvOpt) {
        this.groupName = groupName;
        this.recvOpt = recvOpt;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getRecvOpt() {
        return recvOpt;
    }
}
