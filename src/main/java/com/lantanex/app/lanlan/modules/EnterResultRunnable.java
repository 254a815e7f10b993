package com.lantanex.app.lanlan.modules;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Only a failed join is handled: code 0x11, or a token that has expired or is invalid. It clears
 * the entering flag and resolves the pending promise with the code, then nulls it so the promise
 * is resolved only once. Other codes are ignored.
 */
class EnterResultRunnable implements Runnable {
    final RtcEventHandler module;
    final int code;

    EnterResultRunnable(RtcEventHandler rtcEventHandler, int code) {
        this.module = rtcEventHandler;
        this.code = code;
    }

    @Override
    public void run() {
        if (code == 0x11 || code == IRtcEngineEventHandler.ErrorCode.ERR_TOKEN_EXPIRED
                || code == IRtcEngineEventHandler.ErrorCode.ERR_INVALID_TOKEN) {
            module.module.module.mEntering = false;
            if (module.module.module.mEnterPromise != null) {
                module.module.module.mEnterPromise.resolve(ILVBModule.callBackInfoToWritableMap(code, ""));
                module.module.module.mEnterPromise = null;
            }
        }
    }
}
