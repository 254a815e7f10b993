/*
 * When run, asks the manager to publish if it is ready, then registers its call receiver.
 */
package com.lantanex.app.lanlan.agora;

class ResumeTask implements Runnable {

    final RtcEngineManager holder;

    ResumeTask(RtcEngineManager manager) {
        this.holder = manager;
    }

    @Override
    public void run() {
        holder.publishIfReady();
        holder.registerCallReceiver();
    }

}
