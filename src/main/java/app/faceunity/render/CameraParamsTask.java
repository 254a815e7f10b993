/*
 * Runnable that pushes the renderer's rotation and camera-facing state into one effect item
 * through the faceunity wrapper, then sets the library-wide default rotation mode. It reads
 * rotationMode and cameraFacing when it runs, not when it is built.
 */
package app.faceunity.render;

import com.faceunity.wrapper.faceunity;

class CameraParamsTask implements Runnable {
    final BrotherTagSpan renderer;
    final int itemHandle;

    CameraParamsTask(BrotherTagSpan renderer, int itemHandle) {
        this.renderer = renderer;
        this.itemHandle = itemHandle;
    }

    @Override
    public void run() {
        faceunity.fuItemSetParam(this.itemHandle, "isAndroid", 1.0);
        faceunity.fuItemSetParam(this.itemHandle, "rotationMode", this.renderer.rotationMode);
        // The angle is the mode times 90, so mode 3 gives 270 degrees.
        faceunity.fuItemSetParam(this.itemHandle, "rotationAngle", this.renderer.rotationMode * 90);
        faceunity.fuItemSetParam(this.itemHandle, "camera_change", 1.0);
        faceunity.fuSetDefaultRotationMode(this.renderer.rotationMode);
        // Facing 0 turns all four flip flags on (1.0); any other facing turns them off (0.0).
        faceunity.fuItemSetParam(this.itemHandle, "is3DFlipH", this.renderer.cameraFacing == 0 ? 1.0d : 0.0d);
        faceunity.fuItemSetParam(this.itemHandle, "isFlipExpr", this.renderer.cameraFacing == 0 ? 1.0d : 0.0d);
        faceunity.fuItemSetParam(this.itemHandle, "loc_y_flip", this.renderer.cameraFacing == 0 ? 1.0d : 0.0d);
        faceunity.fuItemSetParam(this.itemHandle, "loc_x_flip", this.renderer.cameraFacing != 0 ? 0.0d : 1.0d);
    }
}
