package com.lantanex.app.lanlan.modules;

/**
 * Only code 0x11 is handled. It clears the entering flag and resolves the pending promise, then
 * nulls it so the promise is resolved only once. Other codes are ignored.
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
        if (code == 0x11) {
            module.module.module.mEntering = false;
            if (module.module.module.mEnterPromise != null) {
                module.module.module.mEnterPromise.resolve(ILVBModule.callBackInfoToWritableMap(0x11, ""));
                module.module.module.mEnterPromise = null;
            }
        }
    }
}
