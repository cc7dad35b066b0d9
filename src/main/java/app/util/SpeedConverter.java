/*
 * Converts speeds between metres per second and kilometres per hour by fixed factors.
 */
package app.util;

public final class SpeedConverter {
    public static final SpeedConverter INSTANCE = new SpeedConverter();

    private SpeedConverter() {
    }

    /**
     * 3.6 = 3600 s/h ÷ 1000 m/km, so 10 m/s gives 36 km/h.
     */
    public final double mpsToKmh(double mps) {
        return 3.6f * mps;
    }

    /**
     * Multiplies by the reciprocal of 3.6, so 36 km/h gives about 10 m/s.
     */
    public final double kmhToMps(double kmh) {
        return 0.2777778f * kmh;
    }

    public final float kmhToMpsFloat(float kmh) {
        return 0.2777778f * kmh;
    }
}
