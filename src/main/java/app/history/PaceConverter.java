package app.history;

import app.util2.StringDecoder;

import kotlin.Triple;

public final class PaceConverter {
   public static final Companion Companion;

   public static final class Companion {
      public Companion(an.g_2 defaultConstructorMarker) {
         this();
      }

      private static final boolean isNullOrZero(Double value) {
         return value == null || an.m_2.b(value, 0.0);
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
            an.m_2.e(distance);
            an.m_2.e(pace);
            double t = distance.doubleValue() * pace.doubleValue() / 60;
            return new Triple<>(Double.valueOf(t), distance, pace);
         }
         if (distNull) {
            an.m_2.e(time);
            an.m_2.e(pace);
            double d = (time.doubleValue() * 60) / pace.doubleValue();
            return new Triple<>(time, Double.valueOf(d), pace);
         }
         if (paceNull) {
            an.m_2.e(time);
            an.m_2.e(distance);
            double p = (time.doubleValue() / distance.doubleValue()) * 60;
            return new Triple<>(time, distance, Double.valueOf(p));
         }
         return new Triple<>(time, distance, pace);
      }

      private Companion() {
      }
   }

   static {
      Companion companion = new Companion(null);
      Companion = companion;
   }
}
