package random;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.support.CrashHandler;

import java.io.Serializable;

/**
 * Abstract source of randomness. Subclasses supply the raw random bits;
 * the range helpers are built on top of them.
 */
public abstract class Random2 {

    /**
     * Generates an int random number ranging between zero (inclusive) and [until] (exclusive).
     */
    public int nextInt(int until) {
        return nextInt(0, until);
    }

    /**
     * Generates [bitCount] random bits placed in the low bits of an int.
     */
    public abstract int nextBits(int bitCount);

    /**
     * Returns a random double in [0, 1) built from 53 random bits.
     */
    public double nextDouble() {
        return RandomDoubles.doubleFromBits(nextBits(26), nextBits(27));
    }

    /**
     * Returns a random double in [from, until).
     *
     * @throws IllegalArgumentException if the range is empty.
     */
    public double nextDouble(double from, double until) {
        RandomUtils.checkRangeDouble(from, until);

        double size = until - from;
        double result;
        if (Double.isInfinite(size) && !Double.isInfinite(from) && !Double.isNaN(from) && !Double.isInfinite(until) && !Double.isNaN(until)) {
            double r = nextDouble();
            // halves the bounds so the range width does not overflow
            double r1 = r * (until / 2 - from / 2);
            result = from + r1 + r1;
        } else {
            result = from + nextDouble() * size;
        }
        if (result >= until) return Math.nextAfter(until, Double.NEGATIVE_INFINITY);
        return result;
    }

    /**
     * Returns 32 random bits as an int.
     */
    public abstract int nextInt();

    /**
     * Returns a random int in [from, until).
     *
     * @throws IllegalArgumentException if the range is empty.
     */
    public int nextInt(int from, int until) {
        RandomUtils.checkRangeInt(from, until);

        int n = until - from;

        if (n > 0 || n == Integer.MIN_VALUE) {
            int rnd;
            if ((n & -n) == n) {  // n is a power of 2
                int bitCount = RandomUtils.floorLog2(n);
                rnd = nextBits(bitCount);
            } else {
                int bits;
                int v;
                do {
                    bits = nextInt() >>> 1;
                    v = bits % n;
                } while (bits - v + (n - 1) < 0);
                rnd = v;
            }
            return from + rnd;
        } else {
            while (true) {
                int rnd = nextInt();
                if (from <= rnd && rnd < until) return rnd;
            }
        }
    }

    /**
     * Returns 64 random bits as a long.
     */
    public long nextLong() {
        return ((long) nextInt() << 32) + nextInt();
    }

    /**
     * Returns a random long in [from, until).
     *
     * @throws IllegalArgumentException if the range is empty.
     */
    public long nextLong(long from, long until) {
        RandomUtils.checkRangeLong(from, until);

        long n = until - from;

        if (n > 0) {
            long rnd;
            if ((n & -n) == n) {  // n is a power of 2
                int nLow = (int) n;
                int nHigh = (int) (n >>> 32);
                if (nLow != 0) {
                    int bitCount = RandomUtils.floorLog2(nLow);
                    rnd = (nextBits(bitCount) & 0xFFFFFFFFL);
                } else if (nHigh == 1) {
                    rnd = (nextInt() & 0xFFFFFFFFL);
                } else {
                    int bitCount = RandomUtils.floorLog2(nHigh);
                    rnd = ((long) nextBits(bitCount) << 32) + (nextInt() & 0xFFFFFFFFL);
                }
            } else {
                long bits;
                long v;
                do {
                    bits = nextLong() >>> 1;
                    v = bits % n;
                } while (bits - v + (n - 1) < 0L);
                rnd = v;
            }
            return from + rnd;
        } else {
            while (true) {
                long rnd = nextLong();
                if (from <= rnd && rnd < until) return rnd;
            }
        }
    }

    /**
     * The default random number generator; delegates to the platform implementation.
     */
    public static final class Default2 extends Random2 implements Serializable {
        private final Object writeReplace() {
            return SerializedForm.INSTANCE;
        }

        @Override
        public int nextBits(int bitCount) {
            return Random2.getDefault().nextBits(bitCount);
        }

        @Override
        public double nextDouble() {
            return Random2.getDefault().nextDouble();
        }

        @Override
        public double nextDouble(double from, double until) {
            return Random2.getDefault().nextDouble(from, until);
        }

        @Override
        public int nextInt() {
            return Random2.getDefault().nextInt();
        }

        @Override
        public int nextInt(int until) {
            return Random2.getDefault().nextInt(until);
        }

        @Override
        public int nextInt(int from, int until) {
            return Random2.getDefault().nextInt(from, until);
        }

        @Override
        public long nextLong() {
            return Random2.getDefault().nextLong();
        }

        @Override
        public long nextLong(long from, long until) {
            return Random2.getDefault().nextLong(from, until);
        }

        public Default2(DefaultConstructorMarker marker) {
            this();
        }

        private Default2() {
        }

        private static final class SerializedForm implements Serializable {
            public static final SerializedForm INSTANCE = new SerializedForm();

            private final Object readResolve() {
                return Random2.Default;
            }
        }

    }

    public static final Default2 Default = new Default2(null);

    /** The instance of the default RNG. */
    private static final Random2 defaultImpl;

    static {
        defaultImpl = CrashHandler.handler.createDefault();
    }

    public static final Random2 getDefault() {
        return Random2.defaultImpl;
    }
}
