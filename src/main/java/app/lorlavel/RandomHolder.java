/*
 * Lazily creates one shared Random, seeded with the current time in milliseconds, using a null
 * check both outside and inside a lock on LOCK; later calls return that same Random.
 */
package app.lorlavel;

import java.util.Random;

public class RandomHolder {
    private final Random random = new Random(System.currentTimeMillis());
    private static RandomHolder instance;
    private static final Object LOCK = new byte[0];

    private RandomHolder() {
    }

    public static Random getRandom() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new RandomHolder();
                }
            }
        }

        return instance.random;
    }
}
