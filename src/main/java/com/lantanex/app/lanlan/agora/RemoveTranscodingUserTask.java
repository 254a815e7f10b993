/*
 * Packages one deferred removeTranscodingUser call on the manager as a Runnable, with the position
 * fixed at construction.
 */
package com.lantanex.app.lanlan.agora;

class RemoveTranscodingUserTask implements Runnable {
    final RtcEngineManager holder;

    final int position;

    RemoveTranscodingUserTask(RtcEngineManager rtcEngineManager, int pos) {
        this.holder = rtcEngineManager;
        this.position = pos;
    }

    @Override
    public void run() {
        holder.removeTranscodingUser(position);
    }
}
