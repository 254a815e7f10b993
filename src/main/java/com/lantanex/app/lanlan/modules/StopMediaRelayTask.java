/*
 * Stops the engine's channel media relay and resets the module's mediaRelayUserId to 0; without an
 * engine nothing changes.
 */
package com.lantanex.app.lanlan.modules;

class StopMediaRelayTask implements Runnable {
    final ILVBModule module;

    StopMediaRelayTask(ILVBModule module) {
        this.module = module;
    }

    public void run() {
        if (this.module.mAgManager.getEngine() == null) return;
        this.module.mAgManager.getEngine().stopChannelMediaRelay();
        this.module.mediaRelayUserId = 0;
    }
}
