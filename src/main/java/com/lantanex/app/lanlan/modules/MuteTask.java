/*
 * Runnable that mutes or unmutes the remote audio for user id through module.mAgManager, according
 * to the stored mute flag.
 */
package com.lantanex.app.lanlan.modules;

class MuteTask implements Runnable {
    final ILVBModule module;
    final int id;
    final boolean mute;

    MuteTask(ILVBModule module, int id, boolean mute) {
        this.module = module;
        this.id = id;
        this.mute = mute;
    }

    @Override
    public void run() {
        module.mAgManager.setRemoteAudioMuted(id, mute);
    }
}
