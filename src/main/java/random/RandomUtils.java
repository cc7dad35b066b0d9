/*
 * Helpers shared by the random classes: seeding, range checks that throw IllegalArgumentException
 * on empty ranges, and bit arithmetic.
 */
package random;

import kotlin.jvm.internal.Intrinsics;

public final class RandomUtils {
    public static final Random2 fromSeed(long seed) {
        // The low 32 bits of the seed become the first seed and the high 32 bits the second.
        return new XorWowRandom((int)seed, (int) (seed >> 32));
    }

    public static final String rangeMessage(Object from, Object until) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(until, "until");
        return "Random range is empty: [" + from + ", " + until + ").";
    }

    public static final void checkRangeDouble(double from, double until) {
        // Written as !(until > from) so that NaN bounds also fail, since any comparison with NaN
        // is false.
        if (!(until > from)) {
            String message = rangeMessage(from, until);
            throw new IllegalArgumentException(message.toString());
        }
    }

    public static final void checkRangeInt(int from, int until) {
        if (!(until > from)) {
            String message = rangeMessage(from, until);
            throw new IllegalArgumentException(message.toString());
        }
    }

    public static final void checkRangeLong(long from, long until) {
        if (!(until > from)) {
            String message = rangeMessage(from, until);
            throw new IllegalArgumentException(message.toString());
        }
    }

    public static final int floorLog2(int n) {
        // For n = 8, numberOfLeadingZeros is 28, which gives 3; n = 0 gives -1.
        return 31 - Integer.numberOfLeadingZeros(n);
    }

    /**
     * Takes just higher bits from the [value].
     */
    public static final int takeUpperBits(int value, int bitCount) {
        // The mask is all ones for a positive bitCount and zero for bitCount 0. That case needs it
        // because a shift by 32 leaves the value unchanged.
        return (value >>> (32 - bitCount)) & (-bitCount) >> 31;
    }
}
