/*
 * Holds six process-wide on/off switches as static fields, each false when the class loads and
 * reached through getter and setter pairs on a singleton. Because the fields are static, every
 * caller reads and writes the same values. Nothing here saves them, so each new process starts
 * with all six false.
 */
package app.util;

public final class FeatureFlags {
    private static boolean sleepReminder = false;
    private static boolean vibrate = false;
    private static boolean nightMode = false;
    /**
     * INSTANCE carries no state of its own; calls through it touch only the static fields.
     */
    public static final FeatureFlags INSTANCE = new FeatureFlags();
    private static boolean drinkReminder = false;

    private static boolean weatherAlert = false;

    private FeatureFlags() {
    }

    public final boolean getSleepReminder() {
        return sleepReminder;
    }

    public final boolean getVibrate() {
        return vibrate;
    }

    public final boolean getNightMode() {
        return nightMode;
    }

    public final boolean getDrinkReminder() {
        return drinkReminder;
    }

    private static boolean sportFlag = false;
    public final boolean getSportFlag() {
        return sportFlag;
    }

    public final boolean getWeatherAlert() {
        return weatherAlert;
    }
    public final void setSleepReminder(boolean z) {
        sleepReminder = z;
    }

    public final void setVibrate(boolean z) {
        vibrate = z;
    }

    public final void setNightMode(boolean z) {
        nightMode = z;
    }

    public final void setDrinkReminder(boolean z) {
        drinkReminder = z;
    }

    public final void setSportFlag(boolean z) {
        sportFlag = z;
    }

    public final void setWeatherAlert(boolean z) {
        weatherAlert = z;
    }
}
