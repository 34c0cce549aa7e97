package app.game;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.GestureDetector;
import android.view.View;

import java.util.ArrayList;

public class TouchInput {
    private Accelerometer accelerometer;
    protected TouchHandler input;

    public TouchInput(Context context, View view, float x, float y, boolean isAccelerometerEnabled) {
        // The accelerometer is created only when the device reports the sensor. Elsewhere the
        // field stays null, and getTilt must not be called.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
            this.accelerometer = new Accelerometer(context);
        }
        this.input = isAccelerometerEnabled ? new MultiTouchTracker(view, x, y) : new SingleTouchTracker(view, x, y);
    }

    public float getTilt() {
        return accelerometer.getX();
    }

    public ArrayList<TouchEvent> getTouchEvents() {
        return input.getEvents();
    }

    /**
     * The detector is stored on the active tracker, which passes every later MotionEvent to it.
     */
    protected void setGestureDetector(GestureDetector detector) {
        input.detector = detector;
    }

}
