// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2): group tips element.
package com.tencent.imsdk.v2;

public class V2TIMGroupTipsElem extends V2TIMElem {
    final String groupID;
    final int tipsType;
    final V2TIMGroupMemberInfo opMember;

    V2TIMGroupTipsElem(String groupID, int tipsType, String opUserID) {
        this.groupID = groupID;
        this.tipsType = tipsType;
        this.opMember = new V2TIMGroupMemberInfo(opUserID);
    }

    @Override
    int type() {
        return V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS;
    }

    public String getGroupID() {
        return groupID;
    }

    public V2TIMGroupMemberInfo getOpMember() {
        return opMember;
    }

    public int getType() {
        return tipsType;
    }
}
