/*
 * StatBase record that create() builds with type "ovvStat", carrying progress and maxProgress
 * values that stay at -1 until set and an enabled flag that starts false.
 */
package ads;

public final class StatMetric extends StatBase {
    public float progress = -1;
    public float maxProgress = -1;
    public boolean enabled;

    public StatMetric(String type, String name, int value, int slotId) {
        super(type, name, value, slotId);
    }

    public static StatMetric create(String name, int value, int slotId) {
        return new StatMetric("ovvStat", name, value, slotId);
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public float getProgress() {
        return progress;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
