/*
 * Static helpers with no state; many are aliases (clampFloat to clamp, clampSize and atLeastInt to
 * coerceAtLeast, the round methods to roundToInt), so changing a base method changes them all.
 */
package math;

/** Small numeric helpers (Kotlin's coerceIn / coerceAtLeast / roundToInt and friends for the Java callers). */
public class MathUtils {
    public static float clamp(float value, float min, float max) {
        // min is tested first, so with min above max, e.g. clamp(5, 10, 0), the result is 10; NaN
        // fails both tests and comes back unchanged.
        return value < min ? min : (value > max ? max : value);
    }

    public static float clampFloat(float value, float min, float max) {
        return clamp(value, min, max);
    }

    public static int coerceAtLeast(int value, int min) {
        return value < min ? min : value;
    }

    public static int clampSize(int value, int min) {
        return coerceAtLeast(value, min);
    }

    public static int atLeastInt(int value, int min) {
        return coerceAtLeast(value, min);
    }

    public static float atLeastFloat(float value, float min) {
        return value < min ? min : value;
    }

    public static float max(float a, float b) {
        return Math.max(a, b);
    }

    public static float min(float a, float b) {
        return Math.min(a, b);
    }

    /** The smaller of the two; used to make a square view fit both measure specs. */
    public static int bound(int a, int b) {
        return Math.min(a, b);
    }

    public static float log(float value) {
        // Follows Math.log: 0 gives negative infinity and a negative value gives NaN.
        return (float) Math.log(value);
    }

    public static int round(float value) {
        return roundToInt(value);
    }

    public static int roundFloat(float value) {
        return roundToInt(value);
    }

    public static int roundDouble(double value) {
        return roundToInt(value);
    }

    public static int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // Halves round up, e.g. 2.5f gives 3 and -2.5f gives -2; floats beyond int range saturate
        // at the int limits.
        return Math.round(value);
    }

    public static int roundToInt(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // Doubles beyond int range are clamped before the long from Math.round is narrowed, e.g.
        // 3e9 gives Integer.MAX_VALUE.
        return value > Integer.MAX_VALUE ? Integer.MAX_VALUE : value < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(value);
    }
}
