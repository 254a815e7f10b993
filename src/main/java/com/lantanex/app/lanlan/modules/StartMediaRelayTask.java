/*
 * Starts relaying media from one channel into another through the engine held by the module's
 * mAgManager. The source entry uses an empty token and uid 0, the destination uses destUid, and
 * relayUserId is stored on the module before the relay starts; StopMediaRelayTask clears it.
 */
package com.lantanex.app.lanlan.modules;

import io.agora.rtc.video.ChannelMediaInfo;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;

class StartMediaRelayTask implements Runnable {
    final ILVBModule module;
    final String sourceChannel;
    final String destChannel;
    final int destUid;

    StartMediaRelayTask(ILVBModule module, String sourceChannel, String destChannel, int destUid, int relayUserId) {
        this.module = module;
        this.sourceChannel = sourceChannel;
        this.destChannel = destChannel;
        this.destUid = destUid;
        this.relayUserId = relayUserId;
    }

    final int relayUserId;

    public void run() {
        // With no engine yet the task returns before touching mediaRelayUserId.
        if (this.module.mAgManager.getEngine() == null) return;
        ChannelMediaInfo src = new ChannelMediaInfo(this.sourceChannel, "", 0);
        ChannelMediaRelayConfiguration config = new ChannelMediaRelayConfiguration();
        config.setSrcChannelInfo(src);
        ChannelMediaInfo dest = new ChannelMediaInfo(this.destChannel, "", this.destUid);
        config.setDestChannelInfo(this.destChannel, dest);
        this.module.mediaRelayUserId = this.relayUserId;
        this.module.mAgManager.getEngine().startChannelMediaRelay(config);
    }
}
