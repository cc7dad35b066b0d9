/*
 * Keeps a process-wide speech switch in a static field and a skip flag backed by SettingsStore.
 * load must run first: setSkipped saves only once load has stored the application context, and
 * before that a change lives in memory only.
 */
package tts;

import android.content.Context;

import app.util.SettingsStore;

/** Switches of the voice library: whether speech is on, and whether the missing-engine guide was skipped. */
public class TtsSettings {
    public static final TtsSettings INSTANCE = new TtsSettings();
    private static final String KEY_SKIPPED = "tts_guide_skipped";
    private static boolean ttsEnabled;
    private Context context;
    private boolean skipped;

    private TtsSettings() {
    }

    public static void setTtsEnabled(boolean enabled) {
        ttsEnabled = enabled;
    }

    void load(Context c) {
        context = c.getApplicationContext();
        skipped = SettingsStore.getBoolean(context, KEY_SKIPPED, false);
    }

    public void setSkipped(boolean value) {
        skipped = value;
        if (context != null) {
            SettingsStore.putBoolean(context, KEY_SKIPPED, value);
        }
    }
}
