/*
 * Single random source, seeded from the clock when the class loads. nextInt returns a value from 0
 * to bound - 1 and throws for a bound of zero or less.
 */
package unnamed;

import java.util.Random;

public final class RandomSource {
   private static RandomSource instance = new RandomSource();
   private Random random;

   public static int nextInt(int bound) {
      return instance.random.nextInt(bound);
   }

   private RandomSource() {
      this.random = new Random();
      this.random.setSeed(System.currentTimeMillis());
   }
}
