/*
 * Runnable that reapplies the renderer's current rotation mode as the default and then signals a
 * camera change.
 */
package app.faceunity.render;

import com.faceunity.wrapper.faceunity;

class ResetRotationTask implements Runnable {
    final BrotherTagSpan renderer;

    ResetRotationTask(BrotherTagSpan renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        faceunity.fuSetDefaultRotationMode(this.renderer.rotationMode);
        faceunity.fuOnCameraChange();
    }
}
