/*
 * Packs 26 high bits and 27 low bits into one integer and scales it by 2^-53.
 */
package random;

public final class RandomDoubles {
    public static final double doubleFromBits(int highBits, int lowBits) {
        return ((long) highBits * (1L << 27) + lowBits) * 1.1102230246251565e-16;
    }
}
