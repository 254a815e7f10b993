package com.lantanex.app.lanlan.modules;

/**
 * Attaches the module's RTC engine handler to its manager, and does nothing while mAgManager is
 * null.
 */
class RtcHandlerTask implements Runnable {
    final ILVBModule module;

    RtcHandlerTask(ILVBModule module) {
        this.module = module;
    }

    @Override
    public void run(){
        if(module.mAgManager != null) {
            module.mAgManager.bindRtcEngineHandler(module.mRtcEngineHandler);
        }
    }
}
