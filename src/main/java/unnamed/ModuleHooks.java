/*
 * Holds three static callback slots: a water-goal provider, a switch listener and a step listener.
 * The application fills them and the step and water modules read them back. Each setter replaces
 * the previous hook, and passing null clears it. A getter returns null until its setter runs, so
 * readers must check for null. Nothing here calls the hooks.
 */
package unnamed;

import android.content.Context;

/** Hooks the application hands to the step and water modules. */
public final class ModuleHooks {
    private static WaterGoalProvider waterGoalProvider;
    private static SwitchListener switchListener;
    private static StepListener stepListener;

    public interface WaterGoalProvider {
        WaterGoal getWaterGoal(WaterConfig.Info userInfo);
    }

    public interface SwitchListener {
        void onSwitch(Context context, Boolean enable);
    }

    public interface StepListener {
        void onStepChanged(int stepCount);
    }

    private ModuleHooks() {
    }

    public static void setWaterGoalProvider(WaterGoalProvider provider) {
        waterGoalProvider = provider;
    }

    public static WaterGoalProvider getWaterGoalProvider() {
        return waterGoalProvider;
    }

    public static void setSwitchListener(SwitchListener listener) {
        switchListener = listener;
    }

    public static SwitchListener getSwitchListener() {
        return switchListener;
    }

    public static void setStepListener(StepListener listener) {
        stepListener = listener;
    }

    public static StepListener getStepListener() {
        return stepListener;
    }
}
