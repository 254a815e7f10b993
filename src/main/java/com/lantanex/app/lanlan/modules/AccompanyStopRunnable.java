/*
 * Clears the accompaniment file path and playing flag on the object reached through three `module`
 * hops, then calls `sendAccompanyComplete`, so that object's state is already reset when the send
 * starts.
 */
package com.lantanex.app.lanlan.modules;

class AccompanyStopRunnable implements Runnable {
    final RtcEventHandler module;

    AccompanyStopRunnable(RtcEventHandler rtcEventHandler) {
        this.module = rtcEventHandler;
    }

    @Override
    public void run() {
        module.module.module.mAccompanyFilePath = null;
        module.module.module.mAccompanyPlaying = false;
        module.module.module.sendAccompanyComplete();
    }
}
