/*
 * Converts step counts into distance, speed and calorie figures, using per-user settings read
 * through StepUtils. The factors live in static fields that every constructor overwrites, so all
 * instances share the latest settings. getInstance builds a new object whenever the instance is
 * missing or any factor is still zero.
 */
package app.lorlavel;

import android.content.Context;

public class RunMetrics {
    private static float stepLength;
    private static float heightFactor;
    private static float weightFactor;

    private static int unitMode = -1;
    private static RunMetrics instance = null;

    public RunMetrics(Context context) {
        float weight = StepUtils.getStepDuration(context);
        float height = StepUtils.getStepStride(context);
        float stride = StepUtils.getWeight(context);
        int heightUnit = StepUtils.getUnitTypeValue(context);
        // This value is converted when the stored unit type is nonzero, and it later becomes
        // stepLength.
        if (heightUnit!=0){
            height = inchToCm(height);
        }
        int unit = StepUtils.getUnitSetting(context);
        // This value is likewise converted from pounds when the unit setting is nonzero, and it
        // later becomes weightFactor.
        if (unit!=0){
            stride = lbToKg(stride);
        }
        setFactors(height,weight,stride);
        unitMode = StepUtils.getGender(context);
    }

    public float stepsToDistance(int steps) {
        // With stepLength in centimetres the result is in kilometres: 1000 steps of 70 cm give
        // 70000 / 100000 = 0.7.
        float distanceFloat = ((float) steps * stepLength) / 100000.0f;
        return distanceFloat;
    }

    public static RunMetrics getInstance(Context context) {
        // Zero factors or a negative unitMode trigger a rebuild, so the settings are re-read on
        // every call until all of them are set.
        if (instance == null || stepLength == 0.0f || heightFactor == 0.0f || weightFactor == 0.0f || unitMode < 0) {
            instance = new RunMetrics(context);
        }
        return instance;
    }

    public static class RunResult {
        public float distance;
        public float duration;
        public float speed;

        public double calories;
    }

    public RunResult computeRunResult(int step, int duration) {
        RunResult result = new RunResult();
        if (step > 0) {
            int len = step;
            float distance = (((float) len) * stepLength) / 100000.0f;
            float hours = ((float) duration) / 3600.0f;
            float speed = 0.0f;
            if (duration > 0) {
                speed = distance / hours;
            }
            // Worked example: 6000 steps of 75 cm in 1800 s give 4.5 km, 0.5 h and 9 km/h. The
            // polynomial is then about 10.67, so a weightFactor of 70 yields about 373.6.
            double calories = ((((0.0215d * Math.pow(speed, 3.0d)) - (0.1765d * Math.pow(speed, 2.0d))) + (0.871d * speed)) + 1.4577d) * ((double) weightFactor) * ((double) hours);
            result.distance = distance;
            result.duration = hours;
            result.speed = speed;
            // A non-finite result is stored as 0; when step is 0 or less, every field of the
            // result stays 0.
            if (Double.isInfinite(calories) || Double.isNaN(calories)) {
                result.calories = 0.0f;
            } else {
                result.calories = calories;
            }
        }

        return result;
    }

    public void setFactors(float step, float durationFactor, float weight) {
        stepLength = step;
        heightFactor = durationFactor;
        weightFactor = weight;
    }

    public static float cmToInch(float cm) {
        return cm*0.3937F;
    }

    public static float inchToCm(float inch) {
        return inch/0.3937F;
    }
    public static float kgToLb(float kg) {
        return kg*2.2046F;
    }

    public static float lbToKg(float lb) {
        return lb/2.2046F;
    }
    public static float roundOneDecimal(float value) {
        // For example, 2.36 becomes 23.6, rounds to 24, and is returned as 2.4.
        return ((float) Math.round(value * 10.0f)) / 10.0f;
    }
}
