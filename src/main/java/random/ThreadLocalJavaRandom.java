/*
 * Serves every draw from whatever Random the holder's get returns at that moment, and throws if
 * get returns null.
 */
package random;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

/**
 * A random number generator using a thread-local [java.util.Random] instance.
 */
public final class ThreadLocalJavaRandom extends AbstractJavaRandom {

    private final JavaRandomHolder threadLocal;

    public ThreadLocalJavaRandom() {
        super();
        threadLocal = new JavaRandomHolder();
    }

    @Override
    public Random javaRandom() {
        Object obj = threadLocal.get();
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        return (Random) obj;
    }
}
