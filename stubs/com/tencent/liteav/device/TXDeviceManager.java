// Stand-in for Tencent TRTC SDK (com.tencent.liteav.device.TXDeviceManager): the camera device of a
// TRTCCloud. It keeps the camera in use (front or back) and its zoom, limited to the camera's maximum.
package com.tencent.liteav.device;

public class TXDeviceManager {
    private static final float MAX_ZOOM = 10f;

    private boolean frontCamera = true;
    private float zoomRatio = 1f;

    public int switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        this.zoomRatio = 1f;
        return 0;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public float getCameraZoomMaxRatio() {
        return MAX_ZOOM;
    }

    /** As the SDK: a ratio outside 1..max is refused (-1) and the zoom stays. */
    public int setCameraZoomRatio(float ratio) {
        if (ratio < 1f || ratio > MAX_ZOOM) {
            return -1;
        }
        zoomRatio = ratio;
        return 0;
    }

    public float getCameraZoomRatio() {
        return zoomRatio;
    }
}
