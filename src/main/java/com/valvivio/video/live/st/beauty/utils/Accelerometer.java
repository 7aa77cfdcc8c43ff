/*
 * Listens to the accelerometer between start and stop and works out which of four quarter turns
 * the phone is held at. The result goes into a static field shared by all instances and is read
 * through getDirection.
 */
package com.valvivio.video.live.st.beauty.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows the accelerometer while started, to know which way up the phone is held (0 to 3, in
 * quarter turns) for the face effects.
 */
public class Accelerometer implements SensorEventListener {

    /**
     * The field is static, so getDirection works without an instance. It starts at 0 and keeps its
     * last value after stop.
     */
    private static int direction;

    private final SensorManager sensorManager;

    public Accelerometer(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public static int getDirection() {
        return direction;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // Only a reading above 3 on x or y changes the direction, so a phone lying flat keeps the
        // last value. For x 9.8 and y 0.5, x is larger and gives 0; x -9.8 gives 2; y 9.8 gives 1.
        if (Math.abs(x) > 3 || Math.abs(y) > 3) {
            if (Math.abs(x) > Math.abs(y)) {
                direction = x > 0 ? 0 : 2;
            } else {
                direction = y > 0 ? 1 : 3;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
