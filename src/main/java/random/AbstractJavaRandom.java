/*
 * Routes each draw to the Random that javaRandom returns, and javaRandom is called again on every
 * draw.
 */
package random;

import java.util.Random;

/**
 * A {@link Random2} that delegates to a {@link java.util.Random} instance.
 */
public abstract class AbstractJavaRandom extends Random2 {
   @Override
   public int nextBits(int bitCount) {
      // Keeps the top bitCount bits of one 32-bit value; e.g. 3 bits of 0xE0000000 give 7.
      return RandomUtils.takeUpperBits(javaRandom().nextInt(), bitCount);
   }

   @Override
   public double nextDouble() {
      return javaRandom().nextDouble();
   }

   @Override
   public int nextInt() {
      return javaRandom().nextInt();
   }

   @Override
   public int nextInt(int until) {
      return javaRandom().nextInt(until);
   }

   @Override
   public long nextLong() {
      return javaRandom().nextLong();
   }

   public abstract Random javaRandom();
}
