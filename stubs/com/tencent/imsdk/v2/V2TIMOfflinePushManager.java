// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2): offline push state of this device (the push
// token config, and whether the app reported itself in the background with its badge count).
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {
    private V2TIMOfflinePushConfig config;
    private boolean background;
    private int unreadBadge;

    V2TIMOfflinePushManager() {
    }

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        int code = V2TIMManager.getInstance().checkState();
        if (code == 0) {
            this.config = config;
        }
        V2TIMManager.finish(callback, code);
    }

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        int code = V2TIMManager.getInstance().checkState();
        if (code == 0) {
            background = true;
            unreadBadge = unreadCount;
        }
        V2TIMManager.finish(callback, code);
    }

    public void doForeground(V2TIMCallback callback) {
        int code = V2TIMManager.getInstance().checkState();
        if (code == 0) {
            background = false;
            unreadBadge = 0;
        }
        V2TIMManager.finish(callback, code);
    }
}
