// Stand-in for Tencent TRTC SDK (com.tencent.liteav.device.TXDeviceManager): the camera device of a
// TRTCCloud. There is no camera here: switching and zooming do nothing.
package com.tencent.liteav.device;

public class TXDeviceManager {
    private static final float MAX_ZOOM = 10f;

    public int switchCamera(boolean frontCamera) {
        return 0;
    }

    public float getCameraZoomMaxRatio() {
        return MAX_ZOOM;
    }

    public int setCameraZoomRatio(float ratio) {
        return 0;
    }
}
