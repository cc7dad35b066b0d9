/*
 * Converts values between units chosen by an integer code, using fixed factors. Any unknown code
 * gives 0.0, not the input value.
 */
package app.util;

public class UnitConverter {

    /**
     * Code 0 returns the value unchanged, codes 1 and 3 divide by the same factor, and code 2
     * divides by 100.
     */
    public static double toMeters(double value, int unitCode) {
        double result;
        switch (unitCode) {
            case 0: result = value; break;
            // Example: 100 with code 2 gives 1.0, and fromMeters(1.0, 2) gives 100 back.
            case 1: result = value / 2.541296060991105d; break;
            case 2: result = value / 100.0d; break;
            case 3: result = value / 2.541296060991105d; break;
            default: result = 0.0d; break;
        }
        return result;
    }

    /**
     * Exact inverse of toMeters for codes 0 to 3, multiplying where toMeters divides.
     */
    public static double fromMeters(double value, int unitCode) {
        double result;
        switch (unitCode) {
            case 0: result = value; break;
            case 1: result = value * 2.541296060991105d; break;
            case 2: result = value * 100.0d; break;
            case 3: result = value * 2.541296060991105d; break;
            default: result = 0.0d; break;
        }
        return result;
    }

    /**
     * Code 0 returns the value unchanged and code 1 multiplies it by the factor.
     */
    public static double toPounds(double value, int unitCode) {
        double result;
        switch (unitCode) {
            case 0: result = value; break;
            case 1: result = value * 2.2046226218488d; break;
            default: result = 0.0d; break;
        }
        return result;
    }

    /**
     * Inverse of toPounds: code 1 divides by the same factor.
     */
    public static double toKilograms(double value, int unitCode) {
        double result;
        switch (unitCode) {
            case 0: result = value; break;
            case 1: result = value / 2.2046226218488d; break;
            default: result = 0.0d; break;
        }
        return result;
    }
}
