/*
 * When run, re-enables audio on the manager reached through a call-state receiver, and logs any
 * exception instead of letting it escape the Runnable.
 */
package com.lantanex.app.lanlan.agora;

import io.agora.rtc.internal.Logging;

class ResumeSecondTask implements Runnable {

    final RtcEngineManager.CallStateReceiver slot;

    ResumeSecondTask(RtcEngineManager.CallStateReceiver slot) {
        this.slot = slot;
    }


    @Override
    public void run() {
        try {
            slot.manager.enableAudio();
        } catch (Exception e) {
            Logging.e("RtcEngine", "fail to resume ", e);
        }
    }

}
