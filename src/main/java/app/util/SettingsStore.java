/*
 * Keeps one lazily built SharedPreferences named Global for the whole process and wraps it in
 * Tolerant. Because of the wrapper, a typed read returns the caller's default instead of throwing
 * when the key holds a value of another type. Every getter and setter goes through getPrefs, and
 * the many same-purpose aliases (setBoolean, saveBoolean, setFlag and the like) all end at one get
 * or put. Writes use apply, except putCachedInt, which commits.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's main key-value store ("Global"), kept in device-protected storage. Its keys are hidden strings that pass
 * through as the same empty key, so a value of another type under a key reads as the default.
 */
public final class SettingsStore {
    private static final String NAME = "Global";
    /**
     * Built once on the first getPrefs and reused afterwards, so the Context passed on later calls
     * is ignored.
     */
    private static SharedPreferences prefs;

    private SettingsStore() {
    }

    /**
     * synchronized so that two threads calling first at the same time build only one instance. The
     * application context is used when it is not null, and the given context otherwise.
     */
    public static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = new Tolerant(AppContexts.getDeviceProtectedContext(context.getApplicationContext() != null ? context.getApplicationContext() : context, NAME)
                    .getSharedPreferences(NAME, Context.MODE_PRIVATE));
        }
        return prefs;
    }

    public static SharedPreferences getPreferences(Context context) {
        return getPrefs(context);
    }

    /**
     * Only builds the store ahead of first use; a second call changes nothing.
     */
    public static void init(Context context) {
        getPrefs(context);
    }

    public static void clearAll(Context context) {
        // Removes every key in the store, not only the ones callers here name, and apply persists
        // the removal in the background.
        getPrefs(context).edit().clear().apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getPrefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory map at once and writes to disk asynchronously, so a read
        // right after sees the new value, but a process death before the flush can lose it.
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static boolean getFlag(Context context, String key, boolean def) {
        return getBoolean(context, key, def);
    }

    public static void setFlag(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static int getInt(Context context, String key, int def) {
        return getPrefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static void setInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    /** Written at once (commit), for values read again before the app could flush. */
    public static void putCachedInt(Context context, String key, int value) {
        // commit blocks until the write reaches disk; its boolean success result is dropped here.
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static long getLong(Context context, String key, long def) {
        return getPrefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static void saveLong(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static Long getValue(Context context, String key, Long def) {
        return getPrefs(context).getLong(key, def);
    }

    public static void putValue(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static Number getNumber(Context context, String key, long def) {
        // Returns the long boxed as a Number; a key that holds another type yields def through
        // Tolerant.
        return getPrefs(context).getLong(key, def);
    }

    public static float getFloat(Context context, String key, float def) {
        return getPrefs(context).getFloat(key, def);
    }

    public static void putFloat(Context context, String key, float value) {
        getPrefs(context).edit().putFloat(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return getPrefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void setString(Context context, String key, String value) {
        putString(context, key, value);
    }

    /**
     * The hidden keys pass through as the same empty string, so values of several types share one key: a typed read
     * of a key that holds another type gives the caller's default instead of throwing.
     */
    private static final class Tolerant implements SharedPreferences {
        /**
         * The real store: every read delegates to it, and every write goes straight to its editor.
         */
        private final SharedPreferences base;

        Tolerant(SharedPreferences base) {
            this.base = base;
        }

        /**
         * Turns a ClassCastException into def and lets every other exception through. For example,
         * a key stored with putInt(…, 5) and read with getLong returns def, because the underlying
         * map holds an Integer.
         */
        private <T> T read(java.util.function.Supplier<T> get, T def) {
            try {
                return get.get();
            } catch (ClassCastException otherType) {
                return def;
            }
        }

        /**
         * Returns the base map unfiltered, so entries of every type appear here whatever a typed
         * getter would answer.
         */
        @Override public java.util.Map<String, ?> getAll() { return base.getAll(); }
        @Override public String getString(String key, String def) { return read(() -> base.getString(key, def), def); }
        @Override public java.util.Set<String> getStringSet(String key, java.util.Set<String> def) { return read(() -> base.getStringSet(key, def), def); }
        @Override public int getInt(String key, int def) { return read(() -> base.getInt(key, def), def); }
        @Override public long getLong(String key, long def) { return read(() -> base.getLong(key, def), def); }
        @Override public float getFloat(String key, float def) { return read(() -> base.getFloat(key, def), def); }
        @Override public boolean getBoolean(String key, boolean def) { return read(() -> base.getBoolean(key, def), def); }
        @Override public boolean contains(String key) { return base.contains(key); }
        /**
         * Editors come from the base store, so writes are not wrapped, and registered listeners
         * see the same changes.
         */
        @Override public Editor edit() { return base.edit(); }
        @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { base.registerOnSharedPreferenceChangeListener(l); }
        @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { base.unregisterOnSharedPreferenceChangeListener(l); }
    }
}
