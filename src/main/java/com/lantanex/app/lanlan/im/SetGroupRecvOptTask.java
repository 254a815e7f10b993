/*
 * Maps the caller's numeric receive option onto an IM SDK group receive-message option and applies
 * it to one group. ModifyReceiveOptCallback handles the result, and the source completes once the
 * request is made.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * Set group recv message opt
 * */
class SetGroupRecvOptTask implements io.reactivex.ObservableOnSubscribe<Object> { 
    final String groupId;
    final int opt;
    final Promise promise;
    final IMManagerModule module;
    
    SetGroupRecvOptTask(IMManagerModule module, int opt, String groupId, Promise promise) {
        this.module = module;
        this.opt = opt;
        this.groupId = groupId;
        this.promise = promise;
    }
    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> emitter) {
        
        int convertOpt = V2TIMMessage.V2TIM_RECEIVE_MESSAGE;
        // Only 2 changes the default, selecting receive-without-notify. The values 0 and 1, and
        // any other value, keep plain receive; for example, opt 5 sends V2TIM_RECEIVE_MESSAGE.
        switch(this.opt) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                convertOpt = V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE;
                break;
            default:
                break;
        }
        
        V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(this.groupId, convertOpt, new ModifyReceiveOptCallback(this));
        emitter.onComplete();
    }
}
