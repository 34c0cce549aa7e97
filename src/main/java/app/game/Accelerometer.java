/*
 * Listens to the device's first accelerometer at game rate and caches the three axis readings from
 * the latest event. Only the x reading can be read from outside.
 */
package app.game;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class Accelerometer implements SensorEventListener {
	private float x;
	private float y;
	private float z;

	public Accelerometer(Context ctx) {
		SensorManager manager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		// When no accelerometer exists nothing is registered, so x keeps its default 0.0f and getX
		// always returns zero.
		if (manager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0) {
			manager.registerListener(this, manager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0),
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Each event overwrites the cached values, so only the most recent reading is kept, with
		// no smoothing.
		x = event.values[0];
		y = event.values[1];
		z = event.values[2];
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int acc) {
	}

	public float getX()
	{
	    return x;
	}
}
