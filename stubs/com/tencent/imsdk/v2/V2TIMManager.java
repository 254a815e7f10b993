// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2): the SDK entry on this device, over the in-memory
// IMCloud. Calls made before initSDK or login fail with the SDK's error codes; callbacks and listeners
// run on the main looper.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final int ERR_SDK_NOT_INITIALIZED = 6013;
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_IO_OPERATION_FAILED = 6022;
    public static final int ERR_SVR_GROUP_NOT_MEMBER = 10007;
    public static final int ERR_SVR_GROUP_NOT_FOUND = 10010;
    public static final int ERR_SVR_GROUP_ALLREADY_MEMBER = 10013;

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMOfflinePushManager offlinePushManager = new V2TIMOfflinePushManager();
    private static final V2TIMGroupManager groupManager = new V2TIMGroupManager();
    private static Handler mainHandler;

    final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();
    private volatile boolean initialized;
    private volatile String loginUser;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return offlinePushManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return groupManager;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        if (context == null || sdkAppID <= 0) {
            return false;
        }
        IMCloud.get().setFileDir(new File(context.getApplicationContext().getFilesDir(), "imcloud"));
        initialized = true;
        post(() -> {
            for (V2TIMSDKListener l : sdkListeners) {
                l.onConnecting();
            }
            for (V2TIMSDKListener l : sdkListeners) {
                l.onConnectSuccess();
            }
        });
        return true;
    }

    public void unInitSDK() {
        loginUser = null;
        initialized = false;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) {
            postError(callback, ERR_SDK_NOT_INITIALIZED);
            return;
        }
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            postError(callback, ERR_INVALID_PARAMETERS);
            return;
        }
        loginUser = userID;
        postSuccess(callback);
    }

    public void logout(V2TIMCallback callback) {
        int code = checkState();
        if (code != 0) {
            postError(callback, code);
            return;
        }
        loginUser = null;
        postSuccess(callback);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        int code = checkState();
        if (code == 0) {
            code = IMCloud.get().joinGroup(loginUser, groupID);
        }
        finish(callback, code);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        int code = checkState();
        if (code == 0) {
            code = IMCloud.get().quitGroup(loginUser, groupID);
        }
        finish(callback, code);
    }

    // ---- inside the SDK ----

    /** 0 when initialised and logged in, else the SDK's error code. */
    int checkState() {
        if (!initialized) {
            return ERR_SDK_NOT_INITIALIZED;
        }
        return loginUser == null ? ERR_SDK_NOT_LOGGED_IN : 0;
    }

    String user() {
        return loginUser;
    }

    void resetForCloud() {
        loginUser = null;
        initialized = false;
        sdkListeners.clear();
        msgListeners.clear();
        conversationListeners.clear();
    }

    /**
     * The cloud hands over what changed for a user: a new incoming message and/or a conversation.
     * Only the user logged in on this device hears of it.
     */
    void deliver(String owner, V2TIMMessage incoming, V2TIMConversation conversation, boolean isNew, long totalUnread) {
        if (!initialized || !owner.equals(loginUser)) {
            return;
        }
        post(() -> {
            if (incoming != null) {
                for (V2TIMAdvancedMsgListener l : msgListeners) {
                    l.onRecvNewMessage(incoming);
                }
            }
            if (conversation != null) {
                List<V2TIMConversation> list = java.util.Collections.singletonList(conversation);
                for (V2TIMConversationListener l : conversationListeners) {
                    if (isNew) {
                        l.onNewConversation(list);
                    } else {
                        l.onConversationChanged(list);
                    }
                    l.onTotalUnreadMessageCountChanged(totalUnread);
                }
            }
        });
    }

    void onKickedOffline(String userID) {
        if (userID.equals(loginUser)) {
            loginUser = null;
            post(() -> {
                for (V2TIMSDKListener l : sdkListeners) {
                    l.onKickedOffline();
                }
            });
        }
    }

    void onUserSigExpired(String userID) {
        if (userID.equals(loginUser)) {
            loginUser = null;
            post(() -> {
                for (V2TIMSDKListener l : sdkListeners) {
                    l.onUserSigExpired();
                }
            });
        }
    }

    static synchronized void post(Runnable r) {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    static String describe(int code) {
        switch (code) {
            case ERR_SDK_NOT_INITIALIZED:
                return "sdk not initialized";
            case ERR_SDK_NOT_LOGGED_IN:
                return "sdk not logged in";
            case ERR_INVALID_PARAMETERS:
                return "invalid parameters";
            case ERR_SVR_GROUP_NOT_MEMBER:
                return "not a group member";
            case ERR_SVR_GROUP_NOT_FOUND:
                return "group not found";
            case ERR_SVR_GROUP_ALLREADY_MEMBER:
                return "already a group member";
            default:
                return "error " + code;
        }
    }

    static void finish(V2TIMCallback callback, int code) {
        if (code == 0) {
            postSuccess(callback);
        } else {
            postError(callback, code);
        }
    }

    static void postSuccess(V2TIMCallback callback) {
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    static void postError(V2TIMCallback callback, int code) {
        if (callback != null) {
            post(() -> callback.onError(code, describe(code)));
        }
    }

    static <T> void postValue(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) {
            post(() -> callback.onSuccess(value));
        }
    }

    static void postError(V2TIMValueCallback<?> callback, int code) {
        if (callback != null) {
            post(() -> callback.onError(code, describe(code)));
        }
    }

    void postError(V2TIMDownloadCallback callback, int code) {
        if (callback != null) {
            post(() -> callback.onError(code, describe(code)));
        }
    }
}
