/*
 * Retry step after a surface view download. When the download succeeded and flashNames now load
 * from flashDir, it applies pending texture replacements and plays animNames with the stored range
 * and loop count. Otherwise it sends STOP to JS, which the manager maps to onEnded.
 */
package com.lantanex.app.lanlan.flash.component;

import com.facebook.react.uimanager.events.RCTEventEmitter;

import app.download.FlashEvents;

class SurfaceLoadRunnable implements Runnable{
    final SurfaceDownloadCallback owner;
    final boolean downloaded;
    SurfaceLoadRunnable(SurfaceDownloadCallback v,boolean downloaded){
        this.owner = v;
        this.downloaded = downloaded;
    }
    @Override
    public void run() {
        if (downloaded && owner.view.load(owner.view.flashNames,owner.view.flashDir,owner.view.timeoutMs)) {
            final FlashSurfaceView view = owner.view;
            owner.view.applyTextureReplacements();
            view.play(view.animNames,owner.view.loopTimes,owner.view.fromIndex,owner.view.toIndex);
        } else {
            // The STOP event carries no payload; any exception from the bridge call is printed and
            // swallowed.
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
