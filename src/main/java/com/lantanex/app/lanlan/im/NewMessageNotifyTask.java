/*
 * Delivers one received IM message to JavaScript from an RxJava source. It logs the sender and
 * group IDs and converts the message with the module's createMsg. It then wraps the result in a
 * one-element msgList array, sends an onMsgNotify event, and passes the message to PushNotifier
 * for offline push handling.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * new msg notify to JS
 * */
class NewMessageNotifyTask implements io.reactivex.ObservableOnSubscribe<Object> { 
    final V2TIMMessage message;
    final IncomingMessageListener holder;
    
    NewMessageNotifyTask(IncomingMessageListener holder, V2TIMMessage message) {
        this.holder = holder;
        this.message = message;
    }
    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> emitter) {
        // A null message returns before onComplete, so in that case the source neither emits nor
        // completes.
        if (this.message == null) {
            return;
        }
        
        this.holder.module.logIMStep("onRecvNewMessage userId = " + this.message.getUserID() + " groupId = " + this.message.getGroupID());
        WritableMap msg = this.holder.module.createMsg(this.message);
        WritableArray msgList = Arguments.createArray();
        msgList.pushMap(msg);
        WritableMap params = Arguments.createMap();
        params.putArray("msgList", msgList);
        this.holder.module.sendEvent("onMsgNotify", params);
        PushNotifier.getInstance(this.holder.module.getReactApplicationContext()).handleOfflinePush(this.message);

        emitter.onComplete();
    }
}
