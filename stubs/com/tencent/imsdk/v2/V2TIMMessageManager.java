// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2): creating, sending, finding and reading
// messages, over the in-memory IMCloud.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMMessageManager {
    V2TIMMessageManager() {
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMTextElem elem = new V2TIMTextElem();
        elem.setText(text);
        return new V2TIMMessage(elem);
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMCustomElem elem = new V2TIMCustomElem();
        elem.setData(data);
        elem.setDescription(description);
        elem.setExtension(extension);
        return new V2TIMMessage(elem);
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        V2TIMFaceElem elem = new V2TIMFaceElem();
        elem.setIndex(index);
        elem.setData(data);
        return new V2TIMMessage(elem);
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return new V2TIMMessage(new V2TIMImageElem(imagePath));
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        return new V2TIMMessage(new V2TIMSoundElem(soundPath, duration));
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        List<V2TIMAdvancedMsgListener> list = V2TIMManager.getInstance().msgListeners;
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getInstance().msgListeners.remove(listener);
    }

    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        V2TIMManager sdk = V2TIMManager.getInstance();
        int code = sdk.checkState();
        if (code == 0) {
            code = IMCloud.get().sendMessage(sdk.user(), message, receiver, groupID, priority, onlineUserOnly, offlinePushInfo);
        }
        if (code != 0) {
            if (message != null) {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            }
            V2TIMManager.postError(callback, code);
            return null;
        }
        if (callback != null) {
            V2TIMManager.post(() -> {
                callback.onProgress(100);
                callback.onSuccess(message);
            });
        }
        return message.getMsgID();
    }

    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager sdk = V2TIMManager.getInstance();
        int code = sdk.checkState();
        if (code != 0 || messageIDList == null) {
            V2TIMManager.postError(callback, code != 0 ? code : V2TIMManager.ERR_INVALID_PARAMETERS);
            return;
        }
        V2TIMManager.postValue(callback, IMCloud.get().find(sdk.user(), messageIDList));
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(false, userID, count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(true, groupID, count, lastMsg, callback);
    }

    private void history(boolean group, String peer, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager sdk = V2TIMManager.getInstance();
        int code = sdk.checkState();
        if (code == 0 && (peer == null || peer.isEmpty() || count <= 0)) {
            code = V2TIMManager.ERR_INVALID_PARAMETERS;
        }
        if (code != 0) {
            V2TIMManager.postError(callback, code);
            return;
        }
        V2TIMManager.postValue(callback, IMCloud.get().history(sdk.user(), group, peer, count, lastMsg));
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead(IMCloud.conversationId(false, userID), callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead(IMCloud.conversationId(true, groupID), callback);
    }

    public void markAllMessageAsRead(V2TIMCallback callback) {
        markRead(null, callback);
    }

    private void markRead(String conversationID, V2TIMCallback callback) {
        V2TIMManager sdk = V2TIMManager.getInstance();
        int code = sdk.checkState();
        if (code == 0) {
            IMCloud.get().markRead(sdk.user(), conversationID);
        }
        V2TIMManager.finish(callback, code);
    }

    public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        V2TIMManager sdk = V2TIMManager.getInstance();
        int code = sdk.checkState();
        if (code == 0) {
            code = IMCloud.get().setReceiveOpt(sdk.user(), groupID, opt);
        }
        V2TIMManager.finish(callback, code);
    }

    public String insertGroupMessageToLocalStorage(V2TIMMessage msg, String groupID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        return insert(msg, true, groupID, sender, callback);
    }

    public String insertC2CMessageToLocalStorage(V2TIMMessage msg, String userID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        return insert(msg, false, userID, sender, callback);
    }

    private String insert(V2TIMMessage msg, boolean group, String peer, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMManager sdk = V2TIMManager.getInstance();
        int code = sdk.checkState();
        if (code == 0) {
            code = IMCloud.get().insertLocal(sdk.user(), msg, group, peer, sender);
        }
        if (code != 0) {
            V2TIMManager.postError(callback, code);
            return null;
        }
        V2TIMManager.postValue(callback, msg);
        return msg.getMsgID();
    }
}
