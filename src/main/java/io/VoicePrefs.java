/*
 * One boolean under voice_premium_enabled in SettingsStore: setPremiumEnabled writes it and
 * Premium.isEnabled reads it, answering false until it is first written.
 */
package io;

import android.content.Context;

import app.util.SettingsStore;

/**
 * The premium-voice switch of the voice settings (the other voice settings live in app.util.AlertSettings).
 */
public final class VoicePrefs {
    /**
     * Both methods use this key, so changing it loses the stored switch.
     */
    private static final String KEY_PREMIUM_VOICE = "voice_premium_enabled";

    private VoicePrefs() {
    }

    public static void setPremiumEnabled(Context context, boolean enabled) {
        SettingsStore.putBoolean(context, KEY_PREMIUM_VOICE, enabled);
    }

    public static final class Premium {
        private Premium() {
        }

        public static boolean isEnabled(Context context) {
            return SettingsStore.getBoolean(context, KEY_PREMIUM_VOICE, false);
        }
    }
}
