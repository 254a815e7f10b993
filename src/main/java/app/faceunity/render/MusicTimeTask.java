/*
 * Runnable that sets music_time on the item in renderer slot 1, reading that handle when the task
 * runs.
 */
package app.faceunity.render;

import com.faceunity.wrapper.faceunity;

class MusicTimeTask implements Runnable {
    final BrotherTagSpan renderer;
    final long time;

    MusicTimeTask(BrotherTagSpan renderer, long time) {
        this.renderer = renderer;
        this.time = time;
    }

    @Override
    public void run() {
        faceunity.fuItemSetParam(this.renderer.itemHandles[1], "music_time", this.time);
    }
}
