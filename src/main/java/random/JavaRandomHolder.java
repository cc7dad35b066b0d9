package random;

import java.util.Random;

/** One java.util.Random per thread, for ThreadLocalJavaRandom. */
final class JavaRandomHolder extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
