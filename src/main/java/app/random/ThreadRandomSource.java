package app.random;

import random.a_2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadRandomSource extends a_2 {
    @Override
    public int g(int from, int until) {
        return java.util.concurrent.ThreadLocalRandom.current().nextInt(from, until);
    }

    @Override
    public long i(long from, long until) {
        return java.util.concurrent.ThreadLocalRandom.current().nextLong(from, until);
    }

    @Override
    public Random j() {
        return java.util.concurrent.ThreadLocalRandom.current();
    }
}
