/*
 * Fetches the shared RtcEngineManager, initializes it with the module's context, then registers a
 * new RtcEventHandler (built from this task) as its listener, storing both on the module.
 */
package com.lantanex.app.lanlan.modules;

import com.lantanex.app.lanlan.agora.RtcEngineManager;

class AgoraInitTask implements Runnable {
    final ILVBModule module;
    AgoraInitTask(ILVBModule module){
        this.module = module;
    }
    @Override
    public void run() {
        module.mAgManager = RtcEngineManager.getInstance();
        module.mAgManager.init(module.mContext);
        module.mRtcEngineHandler = new RtcEventHandler(this);
        module.mAgManager.addListener(module.mRtcEngineHandler);
    }
}
