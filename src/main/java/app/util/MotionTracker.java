/*
 * Tracks whether location accuracy has changed recently and whether the device has moved, through
 * one shared instance. start seeds a map of timestamp-to-accuracy samples from LocationTracker and
 * registers a listener that records the time of each motion event. Each detectChange call compares
 * the current accuracy with samples inside a window chosen by AppConfig.sensitivity, then stores
 * the current sample and drops old ones. stop clears the state and removes all listeners, so start
 * must run before detectChange gives useful results.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorEvent;

import app.media.LocationTracker;
import config.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MotionTracker {

    private static MotionTracker instance;
    /**
     * Keyed by milliseconds since the epoch, so two samples taken in the same millisecond
     * overwrite each other.
     */
    private final Map<Long, Float> sensorValues = new ConcurrentHashMap<>();
    /**
     * 0 means no motion event since start or stop.
     */
    private long lastChangeTime = 0;

    /**
     * Sensitivity 1 gives 5000 ms, 2 gives 4000 ms, 3 gives 3000 ms, and any other value gives
     * 6000 ms.
     */
    private int getWindowMillis() {
        switch (AppConfig.sensitivity) {
            case 1: return 5000;
            case 2: return 4000;
            case 3: return 3000;
            default: return 6000;
        }
    }

    private MotionTracker() {}

    /**
     * Created lazily on the first call and then reused.
     */
    public static MotionTracker getInstance() {
        if (instance == null) {
            instance = new MotionTracker();
        }
        return instance;
    }

    /**
     * Compares the current accuracy with the values recorded inside the time window.
     * @return 0 = no change, 1 = change detected, 2 = no change but a motion event arrived within the last 3 seconds
     */
    public synchronized int detectChange() {
        int changeType = 0;
        float sensorAccuracy = LocationTracker.getInstance().getAccuracy();
        long nowTime = System.currentTimeMillis();
        List<Long> expiredEntries = new ArrayList<>();

        for (Map.Entry<Long, Float> entry : sensorValues.entrySet()) {
            long timeDelta = nowTime - entry.getKey();
            // Example: with a 3000 ms window, a sample 3500 ms old is marked for removal and is
            // not compared.
            if (timeDelta <= getWindowMillis()) {
                if (entry.getValue().floatValue() != sensorAccuracy) {
                    changeType = 1;
                }
            } else {
                expiredEntries.add(entry.getKey());
            }
        }

        // The current sample is added after the scan, so it is never compared with itself. Removal
        // waits until after iteration has finished.
        sensorValues.put(nowTime, sensorAccuracy);
        for (Long timeKey : expiredEntries) {
            sensorValues.remove(timeKey);
        }
        expiredEntries.clear();

        // Reports 2 only when no change was found and a motion event arrived within 3000 ms.
        // Because lastChangeTime 0 is far in the past, this never happens before the first event.
        if (changeType == 0 && (nowTime - lastChangeTime) <= 3000) {
            changeType = 2;
        }
        return changeType;
    }

    public void start(Context context) {
        sensorValues.clear();
        sensorValues.put(System.currentTimeMillis(), LocationTracker.getInstance().getAccuracy());
        lastChangeTime = 0;

        // Each start adds a new listener, and stop removes all of them at once.
        MotionSensorManager.getInstance(context).start();
        MotionSensorManager.getInstance(context).addListener(new MotionSensorManager.MotionListener() {
            @Override
            public void onMotion(SensorEvent event, float gforce) {
                // Records only the time of the event; the event data and g-force value are not
                // used.
                lastChangeTime = System.currentTimeMillis();
            }
        });
    }

    public void stop(Activity activity) {
        sensorValues.clear();
        lastChangeTime = 0;
        MotionSensorManager.getInstance(activity).removeAllListeners();
        MotionSensorManager.getInstance(activity).stop();
    }
}
