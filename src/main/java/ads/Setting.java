/*
 * Pairs a fixed key and value with a mutable enabled flag that starts true, so a setting can be
 * switched off without being replaced.
 */
package ads;

public class Setting {

    public final String key;
    public final String value;
    public boolean enabled = true;

    public Setting(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Static factory that just calls the constructor.
     */
    public static Setting of(String key, String value) {
        return new Setting(key, value);
    }

    public String getKey() {
        return this.key;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getValue() {
        return this.value;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
