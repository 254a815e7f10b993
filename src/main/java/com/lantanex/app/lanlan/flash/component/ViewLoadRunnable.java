/*
 * Retry step after a FlashView download. If the download succeeded and the files then load, it
 * applies texture replacements, plays and returns. If the download succeeded but loading still
 * fails, the failure is logged and reported. In that case, and when the download itself failed, a
 * STOP event with no payload is sent so JS learns that playback ended.
 */
package com.lantanex.app.lanlan.flash.component;

import android.util.Log;

import com.facebook.react.uimanager.events.RCTEventEmitter;

import app.download.FlashEvents;

class ViewLoadRunnable implements Runnable {
    final ViewDownloadCallback owner;
    final boolean downloaded;

    ViewLoadRunnable(ViewDownloadCallback view, boolean downloaded) {
        this.owner = view;
        this.downloaded = downloaded;
    }

    @Override
    public void run() {
        if (downloaded) {
            boolean success = owner.view.player.load(owner.view.animNames, owner.view.flashDir, owner.view.timeoutMs);
            if (success) {
                owner.view.applyTextureReplacements();
                this.owner.view.player.play(owner.view.flashNames, owner.view.loopTimes, owner.view.fromIndex, owner.view.toIndex);
                // Returning here keeps the STOP event below for failures only.
                return;
            }
            Log.d("FlashView", "unkown error");
            // Reached only when the files were downloaded but still would not load.
            com.flashanimation.utils.ErrorReporter.report("download file success but reload fail");
        }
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
