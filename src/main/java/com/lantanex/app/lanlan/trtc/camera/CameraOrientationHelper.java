package com.lantanex.app.lanlan.trtc.camera;

import android.hardware.Camera;

/**
 * Reads the mounting orientation of the camera facing a given way.
 */
public class CameraOrientationHelper {

    /**
     * The orientation in degrees (0, 90, 180 or 270) of the first camera with this facing
     * (Camera.CameraInfo.CAMERA_FACING_BACK 0 or CAMERA_FACING_FRONT 1); the usual mounting
     * (270 front, 90 back) when there is no such camera.
     */
    public static int getOrientationForFacing(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return info.orientation;
            }
        }
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
    }
}
