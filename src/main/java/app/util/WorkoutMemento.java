/*
 * Saves an in-progress workout as one JSON string in private preferences and later replays it into
 * the TrackRecorder and LocationTracker singletons. enableMemento raises a persistent flag and
 * arms the in-memory active switch. saveState writes only while armed, and hasPendingMemento needs
 * both the flag and a non-empty string. restoreState resets the recorder and feeds the saved
 * points and values back. clearMemento drops the flag, empties the string and disarms saving. The
 * preferences wrapper is cached through a weak reference behind static synchronized accessors.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import app.media.LocationTracker;
import app.common.TimestampedPreferences;
import config.SettingsFlags;
import app.track.TrackRecorder;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutMemento {

	/**
	 * Created lazily on the first getInstance call; the active switch lives on this object, so it
	 * is not persisted and starts false in each new process until enableMemento runs.
	 */
	private static WorkoutMemento instance;

	/**
	 * Weakly held so the wrapper can be collected; getPrefs builds a new one whenever the
	 * reference is empty.
	 */
	private static WeakReference<TimestampedPreferences> prefsRef;

	public static WorkoutMemento getInstance() {
		if (instance == null) {
			instance = new WorkoutMemento();
		}
		return instance;
	}

	private boolean active = false;

	/**
	 * Returns the cached wrapper or builds one over the device-protected "memento" store;
	 * synchronized so two callers cannot each create and cache a separate wrapper.
	 */
	private static synchronized SharedPreferences getPrefs(Context context) {
		TimestampedPreferences prefs = prefsRef != null ? prefsRef.get() : null;
		if (prefs == null) {
			Context appContext = AppContexts.getDeviceProtectedContext(context, "memento");
			SharedPreferences storage = appContext.getSharedPreferences("memento", Context.MODE_PRIVATE);

			prefs = new TimestampedPreferences(storage);
			prefsRef = new WeakReference<>(prefs);
		}
		return prefs;
	}

	private static synchronized String readMemento(Context context, String fallback) {
		return getPrefs(context).getString("workout_memento", fallback);
	}

	private static synchronized void writeMemento(Context context, String data) {
		getPrefs(context).edit().putString("workout_memento", data).apply();
	}

	/**
	 * The flag lives in SettingsStore under the same name as the preferences key, but they are
	 * separate stores, so both are reset here.
	 */
	public void clearMemento(Context context) {
		SettingsStore.setFlag(context, "workout_memento", false);
		writeMemento(context, "");
		active = false;
	}

	/**
	 * Both must hold: a raised flag with an empty string, or a saved string after the flag was
	 * cleared, reports nothing pending.
	 */
	public boolean hasPendingMemento(Context context) {
		boolean restoring = SettingsStore.getFlag(context, "workout_memento", false);
		boolean blank = TextUtils.isEmpty(readMemento(context, ""));
		return restoring && !blank;
	}

	public synchronized boolean restoreState(Context context) {
		String stateString = readMemento(context, "");

		LogUtils.notice("memento restore::" + stateString);

		if (TextUtils.isEmpty(stateString)) {
			return false;
		}

		SettingsFlags.simulateLocation = SettingsStore.getFlag(context, "debug_test_simulation_location", false);
		// reset:
		TrackRecorder.getInstance().reset();

		try {
			JSONObject latlngData = new JSONObject(stateString);

			float calories = (float) latlngData.optDouble("");

			// Absent keys do not fail the restore: optLong gives 0 and optDouble gives NaN, so
			// missing fields come back as 0 or NaN.
			long totalTime = latlngData.optLong("allTime");

			List<LatLng> list = PolylineUtils.decodePolyline(latlngData.optString("locs"));

			// Each point goes to both singletons in stored order.
			for (LatLng coord : list) {
				TrackRecorder.getInstance().addPoint(coord, false);
				LocationTracker.getInstance().update(coord, null, false);
			}
			// Copied after the loop so the bounds cover every replayed point.
			TrackRecorder.getInstance().bounds = LocationTracker.getInstance().getBounds();

			TrackRecorder.getInstance().loadSpeedSamples(latlngData.optString("min_change"));
			TrackRecorder.getInstance().loadTimeSamples(latlngData.optString("km_change"));
			TrackRecorder.getInstance().loadDistanceSamples(latlngData.optString("mile_change"));

			TrackRecorder.getInstance().setTotalTime(totalTime);
			TrackRecorder.getInstance().setCalories(calories);

			TrackRecorder.getInstance().setMoveTime(latlngData.optLong("moveTime"));
			// Each key read here is the one saveState puts for the same field, e.g. bearing is
			// saved and restored under "speed", so a key renamed on one side must be renamed on
			// the other.
			TrackRecorder.getInstance().lastTimestamp = latlngData.optLong("sWorkoutD");

			TrackRecorder.getInstance().firstTimestamp = latlngData.optLong("sWorkoutSD");
			TrackRecorder.getInstance().bearing = (float) latlngData.optDouble("speed");
			TrackRecorder.getInstance().altitude = (float) latlngData.optDouble("distance");
			TrackRecorder.getInstance().speed = (float) latlngData.optDouble("altitude");
			TrackRecorder.getInstance().accuracy = (float) latlngData.optDouble("addAltitude");
			TrackRecorder.getInstance().maxSpeed = (float) latlngData.optDouble("lessAltitude");

			TrackRecorder.getInstance().loadStats(latlngData.optString("temp1"));
			TrackRecorder.getInstance().loadSamples(latlngData.optString("temp2"));

			// A missing plan_info array leaves the recorder with no segments rather than failing
			// the restore.
			JSONArray planItems = latlngData.optJSONArray("plan_info");
			if (planItems != null) {
				for (int i = 0;i < planItems.length();i++) {
					JSONObject segmentJson = planItems.optJSONObject(i);
					TrackRecorder.getInstance().addSegment(new TrackRecorder.RouteSegment(segmentJson));
				}
			}

			LocationTracker.getInstance().setSpeedValue(TrackRecorder.getInstance().altitude);

			return true;
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	public synchronized boolean saveState(Context context, TrackRecorder trackRecorder) {
		// Saving is refused until enableMemento has armed this instance, and again after
		// clearMemento.
		if (!active) {
			return false;
		}

		if (trackRecorder == null) {
			return false;
		}

		try {
			JSONObject result = new JSONObject();
			result.put("sWorkoutD", trackRecorder.lastTimestamp);
			result.put("sWorkoutSD", trackRecorder.firstTimestamp);
			result.put("speed", trackRecorder.bearing);
			result.put("distance", trackRecorder.altitude);
			result.put("altitude", trackRecorder.speed);

			result.put("", trackRecorder.getCalories());
			result.put("allTime", trackRecorder.getTotalTime());
			result.put("moveTime", trackRecorder.getMoveTime());

			result.put("addAltitude", trackRecorder.accuracy);
			result.put("lessAltitude", trackRecorder.maxSpeed);

			// Any key in the saved object besides those put above comes from writeToJson.
			trackRecorder.writeToJson(result);

			// apply() writes asynchronously, so true means the string was handed to preferences,
			// not that it has reached disk.
			writeMemento(context, result.toString());
			return true;
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sets the persistent flag that hasPendingMemento checks and arms saveState for this process.
	 */
	public void enableMemento(Context context) {
		SettingsStore.setFlag(context, "workout_memento", true);
		active = true;
	}

}
