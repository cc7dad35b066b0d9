package random;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

/**
 * Xorwow random number generator: an xorshift generator combined with a Weyl sequence.
 *
 * This class has a serializable state. It is not thread-safe, so an instance has
 * to be synchronized when used from different threads, and it is not
 * cryptographically secure.
 */
public final class XorWowRandom extends Random2 implements Serializable {
    private int x;
    private int y;
    private int z;
    private int w;
    private int v;
    private int addend;

    /**
     * The first five seed values must not all be zero, otherwise an
     * [IllegalArgumentException] is thrown.
     */
    public XorWowRandom(int seed1, int seed2, int seed3, int seed4, int seed5, int addend) {
        super();

        int seedBits = seed1 | seed2 | seed3 | seed4 | seed5;
        if (seedBits == 0) {
            throw new IllegalArgumentException("Initial state must have at least one non-zero element.");
        }

        x = seed1;
        y = seed2;
        z = seed3;
        w = seed4;
        v = seed5;
        this.addend = addend;

        // advance the state 64 times before use
        for (int index = 0; index < 64; ++index) {
            nextInt();
        }
    }

    public XorWowRandom(int seed1, int seed2) {
        this(seed1, seed2, 0, 0, ~seed1, seed1 << 10 ^ seed2 >>> 4);
    }

    @Override
    public int nextBits(int bitCount) {
        return RandomUtils.takeUpperBits(nextInt(), bitCount);
    }

    @Override
    public int nextInt() {
        int t = x;
        t ^= t >>> 2;
        x = y;
        y = z;
        z = w;
        int v0 = v;
        w = v0;
        v0 = v0 ^ (v0 << 4) ^ t ^ (t << 1);
        v = v0;
        addend += 362437;
        return v0 + addend;
    }

    private static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    private static final Companion companion = new Companion(null);
}
