/*
 * Runnable that writes the renderer's makeup intensity to one item and sets point flipping to 1.0
 * when cameraFacing is 0, otherwise 0.0.
 */
package app.faceunity.render;

import com.faceunity.wrapper.faceunity;

class MakeupParamsTask implements Runnable {
    final BrotherTagSpan renderer;
    final int itemHandle;

    MakeupParamsTask(BrotherTagSpan renderer, int itemHandle) {
        this.renderer = renderer;
        this.itemHandle = itemHandle;
    }

    @Override
    public void run() {
        faceunity.fuItemSetParam(this.itemHandle, "makeup_intensity", this.renderer.makeupIntensity);
        faceunity.fuItemSetParam(this.itemHandle, "is_flip_points", this.renderer.cameraFacing == 0 ? 1.0d : 0.0d);
    }
}
