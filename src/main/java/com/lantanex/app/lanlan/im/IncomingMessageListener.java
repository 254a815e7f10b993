package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMMessage;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Forwards each newly received message to a notify task instead of handling it on the SDK callback
 * thread.
 */
class IncomingMessageListener extends V2TIMAdvancedMsgListener {

    final IMManagerModule module;

    IncomingMessageListener(IMManagerModule module) {
        super();
        this.module = module;
    }


    @Override
    public void onRecvNewMessage(V2TIMMessage v2TIMMessage) {
        // The task is scheduled on the computation scheduler and subscribed at once; nothing keeps the
        // subscription.
        Observable.create(new NewMessageNotifyTask(this, v2TIMMessage)).subscribeOn(Schedulers.computation()).subscribe();
    }
}
