package com.lantanex.app.lanlan.modules;

/**
 * Detaches the module's RTC engine handler from its manager, and does nothing while mAgManager is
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
            module.mAgManager.removeListener(module.mRtcEngineHandler);
        }
    }
}
