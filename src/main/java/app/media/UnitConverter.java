package app.media;

public class UnitConverter {

    /**
     * Converts centimeters to inches.
     */
    public static float cmToInches(float cm) {
        return cm * 0.3937f;
    }

    /**
     * Converts a value based on unit and metric setting,
     * then clamps it between min and max values.
     */
    public static float convertAndClamp(float value, int unit, boolean isMetric, int minValue, int maxValue) {
        if (isMetric) {
            if (unit == 0) {
                value = kmToMiles(value);
            } else {
                value = milesToKm(value);
            }
        }

        float rounded = Math.round(value);
        return Math.max(Math.min(rounded, maxValue), minValue);
    }

    /**
     * Converts value based on unit and metric flag,
     * rounds it, and clamps it within range.
     */
    public static float convertRoundClamp(float value, int unit, boolean isMetric, int minValue, int maxValue) {
        if (isMetric) {
            if (unit == 0) {
                value = cmToInches(value);
                unit = 1;
            } else {
                value = inchesToCm(value);
                unit = 0;
            }
        }

        float rounded = Math.round(value);

        if (unit == 0) {
            return Math.max(Math.min(rounded, maxValue), minValue);
        } else {
            return Math.max(Math.min(rounded, Math.round(cmToInches(maxValue))),
                    Math.round(cmToInches(minValue)));
        }
    }

    /**
     * Variant of convertRoundClamp using kilograms and pounds instead.
     */
    public static float convertRoundClampFeet(float value, int unit, boolean isMetric, int minValue, int maxValue) {
        if (isMetric) {
            if (unit == 0) {
                value = kgToLb(value);
                unit = 1;
            } else {
                value = lbToKg(value);
                unit = 0;
            }
        }

        float rounded = Math.round(value);

        if (unit == 0) {
            return Math.max(Math.min(rounded, maxValue), minValue);
        } else {
            return Math.max(Math.min(rounded, Math.round(kgToLb(maxValue))),
                    Math.round(kgToLb(minValue)));
        }
    }

    /**
     * Converts inches to centimeters.
     */
    public static float inchesToCm(float inches) {
        return inches / 0.3937f;
    }

    /**
     * Converts kilograms to pounds.
     */
    public static float kgToLb(float kg) {
        return kg * 2.2046f;
    }

    /**
     * Converts kilometers to miles.
     */
    public static float kmToMiles(float km) {
        return km * 0.6213700000000000194289029309507208317518234252929687500000000000f;
    }

    /**
     * Converts pounds to kilograms.
     */
    public static float lbToKg(float lb) {
        return lb / 2.2046f;
    }

    /**
     * Converts miles to kilometers.
     */
    public static float milesToKm(float miles) {
        return miles / 0.62137f;
    }

    /**
     * Rounds a float to one decimal place.
     * e.g. 2.26 -> 2.3
     */
    public static float roundToTenth(float value) {
        return Math.round(value * 10f) / 10f;
    }

    /**
     * Converts weight between kg and lb based on unit.
     */
    public static double convertWeight(double value, int unit) {
        switch (unit) {
            case 0: // To lbs
                value *= 2.2046226218488;
                break;
            case 1: // No conversion
                break;
            default:
                value = 0.0;
                break;
        }
        return value;
    }
}
