/*
 * Base for location providers, holding the Android context plus the started and paused flags that
 * subclasses read and set, and declaring the lifecycle and request methods they implement.
 * Callback is how a provider reports signal-level changes and log text to its owner.
 */
package app.location;

import android.content.Context;
import android.location.Location;

// 位置情報を取得する ...
public abstract class LocationProvider2 {

    private Context context;
    private boolean started = false;
    private boolean paused = false;

    public LocationProvider2(Context context) {
        this.context = context;
    }

    public abstract void start();

    public abstract void stop();

    public Context getContext() {
        return this.context;
    }

    public boolean hasContext() {
        return this.context != null;
    }

    public boolean isStarted() {
        return this.started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public abstract void release();

    public abstract void requestLocation(Location motionLocation, boolean isMoving);

    /*
     * コールバックを受け取って位置情報の取得を開始する。
     */
    public abstract void startWithCallback(Callback listener);

    /**
     * FusedLocationProvider reports signal values from -1 up to 3 through onGPSSignalChanged.
     */
    public interface Callback {

        void onGPSSignalChanged(int signal);

        void delayWriteLog(String msg);

    }
}
