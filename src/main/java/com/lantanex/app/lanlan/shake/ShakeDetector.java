/*
 * Turns accelerometer readings into shake callbacks. One shared instance registers for the
 * accelerometer when it is first created and keeps receiving readings until stop, which
 * unregisters it and clears the instance. Readings that arrive less than 100 ms after the last
 * kept one are dropped. For each remaining reading, the change since the last kept reading is
 * divided by the elapsed time and compared with a threshold before the OnShakeListener is told.
 */
package com.lantanex.app.lanlan.shake;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector {
    private static ShakeDetector instance;
    private SensorManager sensorManager;
    private ShakeListener sensorListener;
    private Activity activity;
    private OnShakeListener listener;

    private ShakeDetector(Activity activity) {
        this.activity = activity;
        sensorListener = new ShakeListener();
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Later calls return the existing detector and ignore the activity they pass.
     */
    public static ShakeDetector getInstance(Activity activity) {
        if (instance == null) {
            instance = new ShakeDetector(activity);
        }
        return instance;
    }

    public void setShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    /**
     * Unregisters the sensor and drops the instance, so a later getInstance creates and registers
     * a new detector.
     */
    public void stop() {
        sensorManager.unregisterListener(sensorListener);
        this.listener = null;
        if (instance == this) {
            instance = null;
        }
    }

    public class ShakeListener implements SensorEventListener {
        //速度阈值
        public int threshold = 4000;
        //两次加速度震动的最小时间间隔ms
        static final int MIN_INTERVAL_MS = 100;
        float lastX;
        float lastY;
        float lastZ;
        long lastTime;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x, y, z;
            // On the first reading lastTime is 0, so duration is the whole epoch in ms. The
            // computed speed is therefore near zero, even though lastX, lastY and lastZ start at
            // 0.
            long now = System.currentTimeMillis(), duration = now - lastTime;

            if (duration < MIN_INTERVAL_MS) return;

            lastTime = now;
            x = event.values[0];
            y = event.values[1];
            z = event.values[2];
            float dx = x - lastX;
            float dy = y - lastY;
            float dz = z - lastZ;
            lastX = x;
            lastY = y;
            lastZ = z;
            double dSpeed;
            // Example: a total change of 50 m/s² over 100 ms gives 50 / 100 * 10000 = 5000, which
            // is above the default threshold of 4000. The same change over 200 ms gives 2500.
            dSpeed = Math.sqrt(dx * dx + dy * dy + dz * dz) / duration * 10000.0;
            float fSpeed = (float) dSpeed;

            if (fSpeed > threshold) {
                listener.onShake();
            }
        }
    }

    public interface OnShakeListener {
        void onShake();
    }
}
