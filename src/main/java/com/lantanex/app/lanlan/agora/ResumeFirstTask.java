/*
 * When run, re-enables audio on the manager reached through an audio-focus listener, and logs any
 * exception under the RtcEngine tag instead of rethrowing it.
 */
package com.lantanex.app.lanlan.agora;

import io.agora.rtc.internal.Logging;

class ResumeFirstTask implements Runnable {

    final RtcEngineManager.AudioFocusListener slot;

    ResumeFirstTask(RtcEngineManager.AudioFocusListener myFocusListener) {
        this.slot = myFocusListener;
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
