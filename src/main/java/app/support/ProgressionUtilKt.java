/*
 * Computes the last value a stepped int progression really reaches by pulling the end back by the
 * start-to-end remainder; the floored mod keeps that remainder non-negative.
 */
package app.support;

public final class ProgressionUtilKt {
    private static final int adjustRemainder(int a, int b, int modulus) {
        return mod(mod(a, modulus) - mod(b, modulus), modulus);
    }

    public static final int getProgressionLastElement(int start, int end, int step) {
        if (step > 0) {
            // Example: start 1, end 9, step 3 gives mod(0 - 1, 3) = 2, so the last element is 7.
            return start < end ? end - adjustRemainder(end, start, step) : end;
        } else if (step < 0) {
            return start > end ? end + adjustRemainder(start, end, -step) : end;
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    private static final int mod(int value, int modulus) {
        int remainder = value % modulus;
        return remainder >= 0 ? remainder : remainder + modulus;
    }
}
