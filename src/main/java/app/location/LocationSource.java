/*
 * Base for sources that receive fixes and keep the last location. setLastLocation ignores null,
 * copies the first fix into a new object and overwrites that same object afterwards, so the stored
 * object is always separate from the caller's.
 */
package app.location;

import android.location.Location;

public abstract class LocationSource {

    private Location lastLocation;

    public abstract void start3();

    public Location getLastLocation() {
        return this.lastLocation;
    }

    public void setLastLocation(Location lastLocation) {
        if (lastLocation != null) {
            if (this.lastLocation == null) {
                this.lastLocation = new Location(lastLocation);
            } else {
                this.lastLocation.set(lastLocation);
            }
        }
    }

    public abstract String getName();

    public abstract float getThreshold();

    public abstract float getWeight();

    public abstract void setTimeout(float timeout);
}
