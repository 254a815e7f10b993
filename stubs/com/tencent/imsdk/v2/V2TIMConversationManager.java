// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2): the logged-in user's conversation list, over
// the in-memory IMCloud.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMConversationManager {
    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        List<V2TIMConversationListener> list = V2TIMManager.getInstance().conversationListeners;
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        V2TIMManager.getInstance().conversationListeners.remove(listener);
    }

    /** Pages newest first; nextSeq is where the next page starts. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager sdk = V2TIMManager.getInstance();
        int code = sdk.checkState();
        if (code == 0 && (nextSeq < 0 || count <= 0)) {
            code = V2TIMManager.ERR_INVALID_PARAMETERS;
        }
        if (code != 0) {
            V2TIMManager.postError(callback, code);
            return;
        }
        V2TIMManager.postValue(callback, IMCloud.get().conversations(sdk.user(), nextSeq, count));
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager sdk = V2TIMManager.getInstance();
        int code = sdk.checkState();
        if (code == 0) {
            IMCloud.get().deleteConversation(sdk.user(), conversationID);
        }
        V2TIMManager.finish(callback, code);
    }
}
