/*
 * Provides one shared Random seeded with 100, so each process replays the same sequence. The
 * bounded helpers drop one value, then return abs(next) mod bound. They return 0 for bound 0
 * instead of dividing by zero.
 */
package app.util;

import java.util.Random;

public class RandomSource {

	private static RandomSource instance;
	private Random random;
	public static synchronized RandomSource getInstance() {
		if (instance == null) {
			instance = new RandomSource();
		}
		return instance;
	}

	public RandomSource() {
		long seed = 100;
		random = new Random(seed);
	}

	public boolean nextBoolean() {
		return random.nextBoolean();
	}

	public int nextIntBounded(int bound) {
		if (bound == 0) {
			return 0;
		}
		random.nextInt(); // discard one value
		int next = Math.abs(random.nextInt());
		return next % bound;
	}

	/**
	 * Gives the same integer result as nextIntBounded, returned as a float.
	 */
	public float nextFloatBounded(int bound) {
		if (bound == 0) {
			return 0;
		}
		random.nextInt(); // discard one value
		int next = Math.abs(random.nextInt());
		return next % bound;
	}

	public static Random getRandom() {
		return getInstance().random;
	}
}
