/*
 * Settles a LoginTask's promise from the IM login result. On error it logs the user ID with the
 * SDK code and rejects with that code as a string. On success it logs, registers with the push
 * helper using the task's app ID, account type and session flags, and resolves 0.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.lantanex.app.lanlan.im.a.XgPushHelper;

/**
 * Login callback delegate
 * */
class LoginCallback implements V2TIMCallback { 
    final LoginTask task;
    
    LoginCallback(LoginTask task) {
        this.task = task;
    }
    @Override
    public void onError(int code, String desc) {
        this.task.module.logIMStep("IM login onError userId = " + this.task.userId + " code =" + code + " desc =" + desc);
        this.task.promise.reject(String.valueOf(code), desc);
    }

    @Override
    public void onSuccess() {
        this.task.module.logIMStep("IM login onSuccess  userId = " + this.task.userId);
        XgPushHelper.onLoginSuccess(this.task.appId, this.task.accountType, this.task.sessionFlags, 0);
        this.task.promise.resolve(0);
    }
}
