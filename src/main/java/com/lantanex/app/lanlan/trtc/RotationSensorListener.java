package com.lantanex.app.lanlan.trtc;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.tencent.trtc.TRTCCloudDef;

/**
 * Accelerometer listener registered while local video is on: it turns the local picture with the
 * phone, upright (rotation 0) when the phone stands and a quarter turn (rotation 90) when it lies
 * on its side.
 */
class RotationSensorListener implements SensorEventListener {
    final TRTCVideoViewManager view;
    private int rotation = -1;

    RotationSensorListener(TRTCVideoViewManager view) {
        this.view = view;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER || event.values.length < 2) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        int newRotation = Math.abs(x) > Math.abs(y) ? TRTCCloudDef.TRTC_VIDEO_ROTATION_90 : TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
        if (newRotation != rotation) {
            rotation = newRotation;
            TRTCManager.getInstance(view.getContext()).setLocalViewRotation(newRotation == TRTCCloudDef.TRTC_VIDEO_ROTATION_0);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
