/*
 * Shares one lazily created listener that reads the device's type-10 sensor, the platform's
 * linear-acceleration type, and fans readings out to registered MotionListeners. Callers add
 * listeners; start() then registers with the SensorManager at normal delay, and stop()
 * unregisters. Only readings whose vector magnitude exceeds 1 are passed on, together with that
 * magnitude.
 */
package app.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.util2.StringDecoder;

import java.util.HashSet;

public class MotionSensorManager implements SensorEventListener {

	protected final String tag = getClass().getSimpleName();

	private static MotionSensorManager instance;

	/**
	 * Not synchronized. The context is used only on the first call; later arguments are ignored.
	 */
	public static MotionSensorManager getInstance(Context context) {
		if (instance == null) {
			instance = new MotionSensorManager();
			instance.init(context);
		}
		return instance;
	}

	private SensorManager sensorManager;
	private Sensor accelerationSensor;

	private MotionSensorManager() {
	}

	private void init(Context context) {
		sensorManager = (SensorManager) context.getSystemService(StringDecoder.decode("", "")); // get sensor manager

		accelerationSensor = sensorManager.getDefaultSensor(10);
	}

	/**
	 * A set, so adding the same listener twice keeps it once.
	 */
	private HashSet<MotionListener> listeners = new HashSet<>();

	public static interface MotionListener {
		public void onMotion(SensorEvent event, float acceleration);
	}

	public void addListener(MotionListener listener) {
		listeners.add(listener);
	}

	public void removeAllListeners() {
		listeners.clear();
	}

	public void start() {
		// register sensor listener to sensor event, SENSOR_DELAY_NORMAL = 200000 microsec (0.2sec)
		sensorManager.registerListener(this, accelerationSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void stop() {
		sensorManager.unregisterListener(this); // un-register sensor listener
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == 10) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			float acceleration = (float) Math.sqrt(x * x + y * y + z * z);

			// Example: values (0.6, 0.8, 0) give magnitude 1.0, which is not above 1, so no
			// listener is called; (3, 4, 0) gives 5 and is delivered.
			if (acceleration > 1) {
				for (MotionListener listener : listeners) {
					listener.onMotion(event, acceleration);
				}
			}
		}
	}
}
