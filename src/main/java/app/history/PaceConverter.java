/*
 * Fills in whichever of three related values is missing, treating null or zero as missing, from
 * the other two. convert works on time, distance and pace and throws when two or more are missing.
 * calculatePace works on distance, speed and time and returns its inputs unchanged when it cannot
 * fill one. Both methods live on the stateless static Companion.
 */
package app.history;

import app.util2.StringDecoder;

import kotlin.Triple;

public final class PaceConverter {
   public static final Companion Companion;

   public static final class Companion {
      public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
         this();
      }

      private static final boolean isNullOrZero(Double value) {
         // Compares boxed values with equals, so -0.0 does not count as zero here.
         return value == null || kotlin.jvm.internal.Intrinsics.areEqual(value, 0.0);
      }

      public final Triple<Double, Double, Double> convert(Double time, Double distance, Double pace) {
         boolean timeNull = isNullOrZero(time);
         boolean distNull = isNullOrZero(distance);
         boolean paceNull = isNullOrZero(pace);

         // exactly one of the three values may be missing
         if ((timeNull && distNull) || (timeNull && paceNull) || (distNull && paceNull)) {
            throw new IllegalArgumentException(StringDecoder.decode("", ""));
         }

         if (timeNull) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(distance);
            kotlin.jvm.internal.Intrinsics.checkNotNull(pace);
            // Example: distance 5 and pace 360 give time 5 * 360 / 60 = 30.
            double t = distance.doubleValue() * pace.doubleValue() / 60;
            return new Triple<>(Double.valueOf(t), distance, pace);
         }
         if (distNull) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(time);
            kotlin.jvm.internal.Intrinsics.checkNotNull(pace);
            // Example: time 30 and pace 360 give distance 30 * 60 / 360 = 5.
            double d = (time.doubleValue() * 60) / pace.doubleValue();
            return new Triple<>(time, Double.valueOf(d), pace);
         }
         if (paceNull) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(time);
            kotlin.jvm.internal.Intrinsics.checkNotNull(distance);
            // Example: time 30 and distance 5 give pace 30 / 5 * 60 = 360.
            double p = (time.doubleValue() / distance.doubleValue()) * 60;
            return new Triple<>(time, distance, Double.valueOf(p));
         }
         // Reached only when all three values are given. They are returned unchanged and not
         // checked against each other.
         return new Triple<>(time, distance, pace);
      }

      // Distance (km), speed (km/h) and time (min) of a plan action: the one given as 0 or null
      // is worked out from the other two.
      public final Triple<Double, Double, Double> calculatePace(Double distance, Double speed, Double time) {
         // When two or more values are missing, no branch matches and the inputs are returned as
         // they are.
         if (isNullOrZero(distance) && !isNullOrZero(speed) && !isNullOrZero(time)) {
            // Example: speed 12 and time 30 give distance 12 * 30 / 60 = 6.
            distance = speed.doubleValue() * time.doubleValue() / 60;
         } else if (isNullOrZero(speed) && !isNullOrZero(distance) && !isNullOrZero(time)) {
            speed = distance.doubleValue() * 60 / time.doubleValue();
         } else if (isNullOrZero(time) && !isNullOrZero(distance) && !isNullOrZero(speed)) {
            time = distance.doubleValue() / speed.doubleValue() * 60;
         }
         return new Triple<>(distance, speed, time);
      }

      private Companion() {
      }
   }

   static {
      Companion companion = new Companion(null);
      Companion = companion;
   }
}
