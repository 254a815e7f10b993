package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class JoinChannelTask implements Runnable {
    final ILVBModule module;
    final String channel;
    final Promise promise;

    JoinChannelTask(ILVBModule module, String channelName, Promise promise) {
        this.module = module;
        this.channel = channelName;
        this.promise = promise;
    }

    public void run() {
        // The promise resolves 0 as soon as setPublishUrl returns; it does not wait for publishing to
        // start.
        this.module.mAgManager.setPublishUrl(this.channel);
        this.promise.resolve(0);
    }
}
