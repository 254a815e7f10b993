// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2): group profiles, over the in-memory IMCloud.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupManager {
    V2TIMGroupManager() {
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        V2TIMManager sdk = V2TIMManager.getInstance();
        int code = sdk.checkState();
        if (code != 0 || groupIDList == null || groupIDList.isEmpty()) {
            V2TIMManager.postError(callback, code != 0 ? code : V2TIMManager.ERR_INVALID_PARAMETERS);
            return;
        }
        V2TIMManager.postValue(callback, IMCloud.get().groupsInfo(sdk.user(), groupIDList));
    }
}
