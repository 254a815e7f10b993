/*
 * Runnable that reapplies the renderer's current rotation mode as the default, then notifies the
 * library of a camera change.
 */
package app.faceunity.render;

import com.faceunity.wrapper.faceunity;

class ResetCameraRotationTask implements Runnable {
    final BrotherTagSpan renderer;

    ResetCameraRotationTask(BrotherTagSpan renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        faceunity.fuSetDefaultRotationMode(this.renderer.rotationMode);
        faceunity.fuOnCameraChange();
    }
}
