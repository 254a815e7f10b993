/*
 * When run, clears the manager's publishing flag and its transcoding user collection, then
 * unregisters its call receiver.
 */
package com.lantanex.app.lanlan.agora;

class ResetTask implements Runnable {

    final RtcEngineManager holder;

    ResetTask(RtcEngineManager rtcEngineManager) {
        this.holder = rtcEngineManager;
    }


    @Override
    public void run() {
        holder.publishing = false;
        holder.transcodingUsers.clear();
        holder.unregisterCallReceiver();
    }
}
