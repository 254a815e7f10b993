/*
 * Runs after a download finishes. When the download succeeded and the files now load, it applies
 * animations and starts playback with the view's stored names, loop count and frame range.
 * Otherwise it sends a STOP event to JS for the view.
 */
package com.lantanex.app.lanlan.flash.component;

import com.facebook.react.uimanager.events.RCTEventEmitter;

import app.download.FlashEvents;

class FlashLoadRunnable implements Runnable {
    final FlashDownloadCallback owner;
    final boolean downloaded;

    FlashLoadRunnable(FlashDownloadCallback v, boolean downloaded) {
        this.owner = v;
        this.downloaded = downloaded;
    }

    @Override
    public void run() {
        if (downloaded && owner.view.load(owner.view.flashNames, owner.view.flashDir, owner.view.timeoutMs)) {
            final FlashView2 view = owner.view;
            owner.view.applyAnimations();
            view.play(view.animNames,owner.view.loopTimes,owner.view.fromIndex,owner.view.toIndex);
        } else {
            // The failure path reports STOP with no payload; any exception from the bridge call is
            // printed and swallowed.
            try {
                owner.view.reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        owner.view.getId(),
                        FlashEvents.EventType.STOP.toString(),
                        null
                );
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
