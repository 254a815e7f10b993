/*
 * Sets up the IM SDK for a given app ID inside an RxJava source. Any manager already held in the
 * module's static timManager is uninitialised first. The new instance then gets the module's SDK,
 * conversation and advanced message listeners before initSDK runs, so early events reach them. The
 * source completes without emitting.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;

/**
 * IMManager init client mannually
 * */
class InitIMTask implements io.reactivex.ObservableOnSubscribe<Object> { 
    final int appId;
    final IMManagerModule module;
    
    InitIMTask(IMManagerModule module, int appId) {
        this.module = module;
        this.appId = appId;
    }
    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> emitter) {
        this.module.logIMStep("initIM appId = " + this.appId);
        // Running init again tears down the previous SDK state before the singleton is set up once
        // more.
        if (IMManagerModule.timManager != null) {
            IMManagerModule.timManager.unInitSDK();
        }
        IMManagerModule.timManager = V2TIMManager.getInstance();
        IMManagerModule.timManager.addIMSDKListener(this.module.v2TIMSDKListener);
        V2TIMManager.getConversationManager().addConversationListener(this.module.v2TIMConversationListener);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(this.module.mV2TIMAdvancedMsgListener);
        V2TIMSDKConfig sdkConfig = new V2TIMSDKConfig();
        sdkConfig.setLogLevel(4);
        IMManagerModule.timManager.initSDK(this.module.getReactApplicationContext().getApplicationContext(), this.appId, sdkConfig);
        emitter.onComplete();
    }
}
