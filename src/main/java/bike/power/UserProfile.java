/*
 * Shared profile created on the first getInstance call. With a context it reads weight, height and
 * sex from the app's stored settings; with null it keeps the defaults of 70, 1.8 m and male. Age
 * stays 18 in both cases.
 */
package bike.power;

import android.content.Context;

import app.media.UnitConverter;
import app.util.NumberFormatter;
import app.util.TemperatureStore;

/**
 * Singleton user profile holder for energy calculations.
 * Stores user physical attributes (weight, height, age, gender) needed
 * for personalized energy expenditure estimates.
 */
public class UserProfile {
    private static UserProfile instance = null;
    private float weight = 70f;
    private float height = 1.8f;
    private int age = 18;
    private boolean male = true;

    private UserProfile(Context context) {
        if (context == null) return;
        
        weight = TemperatureStore.getLatest(context, false);
        height = NumberFormatter.getHeight(context);
        // For unit type 1 the height is converted with inchesToCm before the division to meters.
        if (NumberFormatter.getUnitType(context) == 1) {
            height = UnitConverter.inchesToCm(height);
        }
        height /= 100f;  // Convert cm to meters
        male = NumberFormatter.getGender(context) == 1;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * The context matters only when no instance exists; later calls return the same object
     * whatever they pass, until clearInstance resets it.
     */
    public static UserProfile getInstance(Context context) {
        if (instance == null) {
            instance = new UserProfile(context);
        }
        return instance;
    }

    public float getHeight() {
        return height;
    }

    public int getAge() {
        return age;
    }

    public float getWeight() {
        return weight;
    }

    public boolean isMale() {
        return male;
    }
}
