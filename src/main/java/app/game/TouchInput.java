/*
 * Bundles a view's touch tracker with the accelerometer when the device has one. The tracker is
 * single- or multi-touch as chosen at construction, and it registers itself as the view's touch
 * listener.
 */
package app.game;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.GestureDetector;
import android.view.View;

import java.util.ArrayList;

public class TouchInput {
    private Accelerometer accelerometer;
    protected TouchHandler tracker;

    public TouchInput(Context context, View view, float scaleX, float scaleY, boolean multiTouch) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
            this.accelerometer = new Accelerometer(context);
        }
        this.tracker = multiTouch ? new MultiTouchTracker(view, scaleX, scaleY) : new SingleTouchTracker(view, scaleX, scaleY);
    }

    public float getTilt() {
        // Reads the accelerometer, which is created only when the device reports the accelerometer
        // feature.
        return accelerometer.getX();
    }

    public ArrayList<TouchEvent> getTouchEvents() {
        return tracker.getEvents();
    }

    protected void setGestureDetector(GestureDetector detector) {
        tracker.detector = detector;
    }

}
