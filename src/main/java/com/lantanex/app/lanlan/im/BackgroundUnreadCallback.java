/*
 * Logs the outcome of an IM SDK background-state call. A success entry includes the unread count
 * passed in at construction, and an error entry includes the SDK code and description.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMCallback;

/**
 * doBackground callback delegate
 * */
class BackgroundUnreadCallback implements V2TIMCallback { 
    /**
     * Held only so the success log can report which count was sent.
     */
    final int unreadCount;
    final IMManagerModule module;
    
    BackgroundUnreadCallback(IMManagerModule module, int unreadCount) {
        this.module = module;
        this.unreadCount = unreadCount;
    }
    @Override
    public void onError(int code, String desc) {
        module.logIMStep("doBackground onError code = " + code + " desc = " + desc);
    }

    @Override
    public void onSuccess() {
        module.logIMStep("doBackground onSuccess unreadCount = " + this.unreadCount);
    }
}
