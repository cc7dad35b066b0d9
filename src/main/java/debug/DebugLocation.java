/*
 * Static holders that start disabled and null. A reader should check isEnabled and test both
 * coordinates for null before unboxing.
 */
package debug;

// A location that debug builds may use in place of the device's for the weather card
// (WeatherLocationAdapter); off until a debug screen sets it.
public final class DebugLocation {
    public static boolean isEnabled;
    public static Double latitude;
    public static Double longitude;

    private DebugLocation() {
    }
}
