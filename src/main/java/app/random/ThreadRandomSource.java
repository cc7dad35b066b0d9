/*
 * Random source that forwards each call to the current thread's ThreadLocalRandom, so each thread
 * draws from its own generator. Lower bounds are inclusive and upper bounds exclusive, and from
 * must be below until.
 */
package app.random;

import random.AbstractJavaRandom;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadRandomSource extends AbstractJavaRandom {
    @Override
    public int nextInt(int from, int until) {
        return java.util.concurrent.ThreadLocalRandom.current().nextInt(from, until);
    }

    @Override
    public long nextLong(long from, long until) {
        return java.util.concurrent.ThreadLocalRandom.current().nextLong(from, until);
    }

    @Override
    public Random javaRandom() {
        return java.util.concurrent.ThreadLocalRandom.current();
    }
}
