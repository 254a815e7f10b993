/*
 * Packages one deferred addTranscodingUser call on the manager as a Runnable, with the position
 * fixed at construction.
 */
package com.lantanex.app.lanlan.agora;

class AddTranscodingUserTask implements Runnable {

    final RtcEngineManager engine;

    final int position;

    AddTranscodingUserTask(RtcEngineManager rtcEngineManager, int pos) {
        this.engine = rtcEngineManager;
        this.position = pos;
    }

    @Override
    public void run() {
        engine.addTranscodingUser(position);
    }

}
