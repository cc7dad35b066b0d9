/*
 * Static helpers that create a model through EnergyModelHolder, feed it a single sample and return
 * the energy it reports, rounded to one decimal except in the deprecated variant. Each helper
 * calls UserProfile.getInstance(context) first so the shared profile is built from the context.
 * PowerModelBase later reads the profile with a null context, which gives the default profile only
 * if no instance exists yet.
 */
package bike.power;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Energy expenditure calculator for activity tracking.
 * Computes energy based on activity type, duration, distance, and user profile.
 * Uses a different model type depending on the activity flag.
 */
public class EnergyCalculator {
    private static FractionFormatter formatter = new FractionFormatter(2, 2);

    private static float computeEnergyValue(Context context, float totalDistance, long timeStamp, float altitude, float speed, boolean isBike) {
        UserProfile.getInstance(context);
        // Bike energy uses type 1, the other helper type 19.
        final EnergyModelHolder holder = new EnergyModelHolder(isBike ? 1 : 19);
        // Altitude goes in as the sample value and speed as the base value.
        holder.model.addSample(timeStamp, totalDistance, altitude, speed);
        return EnergyCalculator.roundToOneDecimal(holder.model.getEnergy());
    }
    
    public static float bikeEnergy(Context context, float totalDistance, long timeStamp, float altitude, float speed) {
        return computeEnergyValue(context, totalDistance, timeStamp, altitude, speed, true);
    }

    public static float otherEnergy(Context context, float totalDistance, long timeStamp, float altitude, float speed) {
        return computeEnergyValue(context, totalDistance, timeStamp, altitude, speed, false);
    }

    /**
     * BigDecimal HALF_UP rounds ties away from zero, so 2.25 becomes 2.3 and -2.25 becomes -2.3.
     */
    public static float roundToOneDecimal(float value) {
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).floatValue();
    }
    
    @Deprecated
    public static float legacyEnergy(Context context, float totalDistance, long timeStamp, float altitude, float speed) {
        UserProfile.getInstance(context);
        final EnergyModelHolder holder = new EnergyModelHolder(1);
        holder.model.addSample(timeStamp, totalDistance, altitude, speed);
        return holder.model.getEnergy();
    }    
    
    /**
     * Each thread gets its own NumberFormat, which is not thread-safe, built with the given
     * fraction digit limits.
     */
    static class FractionFormatter extends ThreadLocal<NumberFormat> {
        private int maxFractionDigits;
        private int minFractionDigits;
        
        public FractionFormatter(int max, int min) {
            this.maxFractionDigits = max;
            this.minFractionDigits = min;
        }
        
        @Override
        protected final NumberFormat initialValue() {
            final NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
            format.setMaximumFractionDigits(this.maxFractionDigits);
            format.setMinimumFractionDigits(this.minFractionDigits);
            return format;
        }
    }    
}
