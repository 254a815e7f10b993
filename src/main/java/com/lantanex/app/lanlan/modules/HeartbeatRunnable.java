/*
 * While `UpvoteView.animating` stays true, sends an empty message to its `animHandler` every 300
 * ms; each message makes the handler add 20 floating images.
 */
package com.lantanex.app.lanlan.modules;

class HeartbeatRunnable implements Runnable {
    final UpvoteView owner;

    HeartbeatRunnable(UpvoteView upvoteView) {
        this.owner = upvoteView;
    }

    @Override
    public void run() {
        while (owner.animating) {
            owner.animHandler.sendEmptyMessage(0x123);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
