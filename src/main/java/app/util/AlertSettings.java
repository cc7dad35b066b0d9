/*
 * Holds the workout voice-alert settings: four on/off flags, a master alerts flag, a mode, a level
 * and an interval, all kept in SharedPreferences and mirrored into the static fields of
 * SettingsCache. Each read through readFlag, readLevel or readInterval and each write through
 * writeFlag, setStoredLevel or setStoredInterval also updates that cache, so the cache follows the
 * last value read or written. While a run is tracked, announceProgress uses the cached thresholds
 * to decide whether to speak. It builds a sentence from per-language templates that
 * VoicePromptTable picks out of a JSON asset, then passes it to Announcer. The remaining methods
 * switch the master flag and mode in fixed combinations and push analytics work onto background
 * threads.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import app.util2.StringDecoder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import analytics.EventUploader;
import announce.Announcer;
import assets.AssetReader;
import app.lorlavel.Logger;
import app.lorlavel.TaskAsyncManager;
import config.AppConfig;
import app.util.CrashReporter;
import running.tracker.gps.map.R;
import running.tracker.gps.map.provider.MyFileProvider;
import app.callback.SpeechCallback;
import tracker.AnalyticsManager;
import tracker.AppState;
import app.media.UnitConverter;

import app.voice.TTSEngineUtils;
import app.voice.VoiceSpeaker;

public class AlertSettings {

    /**
     * When not -1 and smaller than the prompt array length, sequential prompt mode speaks the
     * entry at this index instead of the rotating one; the rotation counter still advances.
     */
    public static int overrideIndex=-1;

    /**
     * Static mirror of the stored settings read by announceProgress; the defaults below stay in
     * effect until ensureLoaded has run or a flag has been read or written.
     */
    public static class SettingsCache {
        private static boolean beepEnabled = false;
        private static boolean voiceEnabled = true;
        private static boolean timeAlertEnabled = true;
        private static boolean distanceAlertEnabled = true;
        /**
         * Filled from the stored level (0..10, default 1); announceProgress compares the distance
         * gained since the last announcement against it.
         */
        private static int timeThreshold = 1;
        /**
         * Holds the raw distanceMeters value stored by announceProgress, which divides it by 1000
         * when reading it back.
         */
        private static float lastDistanceKm = 0;
        /**
         * Filled from the stored interval (0..30, default 10); announceProgress compares the
         * minutes passed since the last announcement against it.
         */
        private static int distanceThreshold = 10;
        private static int lastAnnouncedMinutes = 0;
        /**
         * Starting at -60000 lets an announcement at elapsed time 0 pass the throttle: 0 -
         * (-60000) = 60000, which meets both the 60000 and the 30000 ms minimum.
         */
        private static long lastAnnounceTime = -60000;
        /**
         * loaded turns true only after loadSettings finishes, and loading blocks a second load
         * while one is running; neither is ever reset, so a successful load happens once per
         * process.
         */
        private static boolean loaded = false;
        private static volatile boolean loading = false;
        static boolean isBeepEnabled() { return beepEnabled; }
        static boolean isVoiceEnabled() { return voiceEnabled; }
        static boolean isTimeAlertEnabled() { return timeAlertEnabled; }
        static boolean isDistanceAlertEnabled() { return distanceAlertEnabled; }
        static int getTimeThreshold() { return timeThreshold; }
        static float getLastDistanceKm() { return lastDistanceKm; }
        static int getDistanceThreshold() { return distanceThreshold; }
        static int getLastAnnouncedMinutes() { return lastAnnouncedMinutes; }
        static long getLastAnnounceTime() { return lastAnnounceTime; }
        static void setBeepEnabled(boolean value) { beepEnabled = value; }
        static void setVoiceEnabled(boolean value) { voiceEnabled = value; }
        static void setTimeAlertEnabled(boolean value) { timeAlertEnabled = value; }
        static void setDistanceAlertEnabled(boolean value) { distanceAlertEnabled = value; }
        static void setTimeThreshold(int value) { timeThreshold = value; }
        static void setLastDistanceKm(float value) { lastDistanceKm = value; }
        static void setDistanceThreshold(int value) { distanceThreshold = value; }
        static void setLastAnnouncedMinutes(int value) { lastAnnouncedMinutes = value; }
        static void setLastAnnounceTime(long value) { lastAnnounceTime = value; }

        /**
         * Runs only while a certain preference key is absent. In unlock mode it turns on all four
         * flags, mode 1 and the master flag. Otherwise the master flag becomes true if any of four
         * stored booleans is true or a stored int is above 0. That int defaults to 1, so when none
         * of these keys exist the master flag ends up true.
         */
        private static void migrateLegacySettings(Context context, SharedPreferences prefs) {
            if (prefs.contains(StringDecoder.decode("", ""))) return;

            boolean unlockMode = AppContexts.isUnlockModeOn(context);
            if (unlockMode) {
                storeFlag(context, prefs, 2, true);
                storeFlag(context, prefs, 0, true);
                storeFlag(context, prefs, 1, true);
                storeFlag(context, prefs, 3, true);

                setStoredMode(context, 1);
                setAlertsFlag(context, true);
                return;
            }

            boolean hasAnyAlert = prefs.getBoolean(StringDecoder.decode("", ""), false)
                    || prefs.getBoolean(StringDecoder.decode("", ""), false)
                    || prefs.getBoolean(StringDecoder.decode("", ""), false)
                    || prefs.getBoolean(StringDecoder.decode("", ""), false)
                    || prefs.getInt(StringDecoder.decode("", ""), 1) > 0;

            setAlertsFlag(context, hasAnyAlert);
        }

        /**
         * Restores the three progress markers to their start values so the next run can announce
         * from its first call; the stored settings are untouched.
         */
        public static void resetAnnounceState() {
            lastAnnouncedMinutes = 0;
            lastDistanceKm = 0;
            lastAnnounceTime = -60000;
        }

        /**
         * A failed load is retried once with the device-protected storage context. The finally
         * block clears loading, so if both attempts fail loaded stays false and a later call tries
         * again. A null context that fails the first attempt gets no retry.
         */
        public static void ensureLoaded(Context context) {
            if (loaded || loading) return;
            loading = true;
            try {
                loadSettings(context);
            } catch (Throwable error) {
                error.printStackTrace();
                if (context != null) {
                    try {
                        loadSettings(MyFileProvider.getDeviceProtectedContext(context));
                    } catch (Throwable errorFriendly) {
                        errorFriendly.printStackTrace();
                        CrashReporter.instance.recordException(errorFriendly);
                    }
                }
            } finally {
                loading = false;
            }
        }

        /**
         * Migration runs before the reads so they see the migrated values. The read results are
         * discarded because each read copies its value into the cache as a side effect.
         */
        private static void loadSettings(Context context) {
            Logger.logDebug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            SharedPreferences prefs = SettingsStore.getPrefs(context);
            migrateLegacySettings(context, prefs);
            
            readFlagAt(prefs, 0);
            readFlagAt(prefs, 3);
            readFlagAt(prefs, 2);
            readFlagAt(prefs, 1);
            readLevelAt(prefs);
            readIntervalAt(prefs);
            
            // Set last, so an exception in any read above leaves the cache marked as not loaded.
            loaded = true;
        }
        /**
         * True only when all four cached flags are off and getMode is 0; getMode returns 0
         * whenever the master flag is off.
         */
        public static boolean isAlertsOff(Context context) {
            ensureLoaded(context);
            return !voiceEnabled && !beepEnabled &&
                   !distanceAlertEnabled && !timeAlertEnabled &&
                   (AlertSettings.getMode(context) == 0);
        }
        /**
         * alertType is not consulted, so every type gets the same answer.
         */
        public static boolean isEnabledFor(Context context, int alertType) {
            // Master switch
            return AlertSettings.isAlertsOn(context);
        }
    }

    /**
     * Loads one JSON asset per language that maps key names to arrays of prompts, where an entry
     * is either a plain string or a JSON object. The parsed table and its language are cached in
     * static fields shared by both lookup methods.
     */
    public static class VoicePromptTable {
        private static final String fallbackKey = StringDecoder.decode("", "");
        private static final String fallbackValue = StringDecoder.decode("", "");
        /**
         * Key ids for which getRotatingPromptText has already run, even when it returned an empty
         * string; some object entries are chosen only on the first or only on later announcements
         * of a key.
         */
        private static Set<Integer> announcedKeys = new HashSet<>();
        private static final String defaultLocale = StringDecoder.decode("", "");
        private static JSONObject cachedJson = null;

        private static String cachedLocale = null;
        /**
         * Next array position per key id for sequential mode; a key with no entry starts at 0.
         */
        private static Map<Integer, Integer> rotationIndexes = new HashMap<Integer, Integer>();

        public static void clearAnnounced() {
            announcedKeys.clear();
        }

        public static String readAsset(AssetManager assets, String fileName) {
            return AssetReader.readText(assets, fileName);
        }
        /**
         * Builds a 20-name table on each call, with fallbackKey at position 18; any id outside
         * 0..19 gives "", which is what the calls with index -1 in announceProgress receive.
         */
        public static String getKeyName(int key) {
            String[] keys = {
                StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                StringDecoder.decode("", ""), StringDecoder.decode("", ""), fallbackKey, StringDecoder.decode("", "")};

            if (key < 0 || key >= keys.length) return "";
            return keys[key];
        }

        /**
         * Reuses the cached table only when the language matches and the table is present;
         * otherwise it reads and caches the asset for this language. The entry at index is
         * returned as is, or, if it parses as a JSON object, as one of its fields. A missing key,
         * an empty array, an index out of range or any exception gives "".
         */
        public static String getPromptText(Context context, int keyId, int index) {
            String locale = LocaleUtil.getLanguage(context);

            try {
                JSONObject json;

                if (locale.equals(cachedLocale) && cachedJson != null) {
                    json = cachedJson;
                } else {
                // The asset name is a fixed prefix followed by the language code, so each language
                // needs its own asset.
                String raw = readAsset(context.getAssets(), StringDecoder.decode("", "") + locale);
                    json = new JSONObject(raw);
                    cachedLocale = locale;
                    cachedJson = json;
                }

                String keyName = getKeyName(keyId);
                // Only languages other than the default remap the fallback key to a different name
                // in the table.
                if (!locale.equals(defaultLocale)) {
                    if (keyName.equals(fallbackKey)) keyName = fallbackValue;
                }

                JSONArray arr = json.optJSONArray(keyName);
                // The text built in this branch and the next is discarded; only the empty return
                // has an effect.
                if (arr == null || arr.length() == 0) {
                    // The diagnostic text is built but never emitted
                    StringDecoder.decode("", "");
                    new StringBuilder().append(StringDecoder.decode("", "")).append(keyName)
                            .append(StringDecoder.decode("", "")).append(json);
                    return "";
                }
                if (index < 0 || index >= arr.length()) {
                    StringDecoder.decode("", "");
                    new StringBuilder().append(StringDecoder.decode("", "")).append(index)
                            .append(StringDecoder.decode("", "")).append(arr.length());
                    return "";
                }

                String raw = arr.getString(index);
                // JSONTokener turns text that starts with a brace into a JSONObject, and returns
                // most plain words as a String, which takes the raw branch.
                Object parsed = new JSONTokener(raw).nextValue();

                if (parsed instanceof JSONObject) {
                    JSONObject promptObj = (JSONObject) parsed;
                    return promptObj.optString(StringDecoder.decode("", ""), "");
                } else {
                    return raw;
                }

            } catch (Exception e) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                e.printStackTrace();
                return "";
            }
        }

        /**
         * The argument order is (index, keyId), the reverse of getPromptText. index is turned into
         * a key name that object entries are matched against, and keyId selects the prompt array.
         */
        public static String getRotatingPromptText(Context context, int index, int keyId) {

            String locale = LocaleUtil.getLanguage(context);
            String result = "";

            try {
                JSONObject json;

                // The table is re-read whenever a cached copy exists or the locale changed
                if (locale.equals(cachedLocale) && cachedJson == null) {
                    json = cachedJson;
                } else {
                    String raw = readAsset(context.getAssets(), StringDecoder.decode("", "") + locale);
                    json = new JSONObject(raw);
                    cachedLocale = locale;
                    cachedJson = json;
                }

                String keyName = getKeyName(keyId);
                if (!locale.equals(defaultLocale)) {
                    if (keyName.equals(fallbackKey)) {
                        keyName = fallbackValue;
                    }
                }

                JSONArray arr = json.optJSONArray(keyName);
                if (arr == null || arr.length() == 0) {
                    StringDecoder.decode("", "");
                    new StringBuilder().append(StringDecoder.decode("", "")).append(keyName)
                            .append(StringDecoder.decode("", "")).append(json);
                    return "";
                }
                String answer = getKeyName(index);
                int size = arr.length();
                // Random search starts at a random position in 0..size-1 and walks in a random
                // direction.
                int i = RandomSource.getInstance().nextIntBounded(size);

                int step = RandomSource.getInstance().nextBoolean() ? 1 : -1;

                // Key id 0 always starts its search at the first entry, although the direction is
                // still random.
                if ( keyId == 0 ) i = 0;

                int attemptsLeft;
                // With sequentialPrompts off, the search below tries entries in order; with it on,
                // the next entry in a per-key rotation is used.
                if(!AppState.getInstance().sequentialPrompts) {
                    // j counts the entries left to try. The loop visits at most size entries, and
                    // since i moves by one each step a single wrap by size keeps it in range.
                    // Example with size 3, start 2, step +1: it visits 2, 0, 1, then stops with
                    // result still "" if nothing matched.
                    int j = size;
                    while (true) {
                        attemptsLeft = j - 1;
                        if (j <= 0) {
                            break;
                        }
                        if (i < 0) {
                            i += size;
                        } else if (i >= size) {
                            i -= size;
                        }
                        String candidate = arr.getString(i);
                        Object parsed = new JSONTokener(candidate).nextValue();
                        // A plain-string entry is accepted at once, whatever key has or hasn't
                        // been announced.
                        if (!(parsed instanceof JSONObject)) {
                            result = candidate;
                            break;
                        }
                        JSONObject obj = (JSONObject) parsed;
                        // An object entry whose named field equals the key name built from index
                        // wins first.
                        if (obj.optString(StringDecoder.decode("", ""), "").equals(answer)) {
                            result = obj.getString(StringDecoder.decode("", ""));
                            break;
                        }
                        // In order of checks, the three boolean fields mean: accept only before
                        // the first announcement of this key, accept only after it, or accept only
                        // before it. An entry with none of them set is skipped.
                        if (obj.optBoolean(StringDecoder.decode("", ""), false)) {

                            if (!announcedKeys.contains(keyId)) {
                                result = obj.getString(StringDecoder.decode("", ""));
                                break;
                            }
                        } else if (obj.optBoolean(StringDecoder.decode("", ""), false)) {

                            if (announcedKeys.contains(keyId)) {
                                result = obj.getString(StringDecoder.decode("", ""));
                                break;
                            }

                        } else if (obj.optBoolean(StringDecoder.decode("", ""), false) && !announcedKeys.contains(keyId)) {
                            result = obj.getString(StringDecoder.decode("", ""));
                            break;
                        }

                        i += step;
                        j = attemptsLeft;
                    }
                } else{

                    // Sequential mode reads the stored position for this key, or 0 the first time.
                    Integer currentIndex = rotationIndexes.get(keyId);
                    if (currentIndex == null) currentIndex = 0;
                    int finalIndex = currentIndex;
                    if (AlertSettings.overrideIndex != -1) {
                        if (AlertSettings.overrideIndex < arr.length()) {
                            finalIndex = AlertSettings.overrideIndex;
                        }
                    }

                    // The next position comes from currentIndex, not finalIndex, so an override
                    // does not move the rotation; with 3 entries and position 2, the next call
                    // uses 0.
                    int nextIndex = currentIndex + 1;
                    if (nextIndex >= arr.length()) {
                        nextIndex = 0;
                    }
                    rotationIndexes.put(keyId, nextIndex);
                    String as = arr.getString(finalIndex);
                    Object parsed = new JSONTokener(as).nextValue();
                    if (parsed instanceof JSONObject) {
                        JSONObject obj = (JSONObject) parsed;
                        result = obj.getString(StringDecoder.decode("", ""));
                    } else {
                        result = as;
                    }
                    Logger.logDebug(StringDecoder.decode("", "") + result, StringDecoder.decode("", ""));
                    // Setting attemptsLeft to size makes the count in the discarded summary text
                    // below 0 in this mode; in random mode it is the number of entries tried.
                    attemptsLeft = size;
                }

                // Recorded even when result is empty, so on later calls the entries meant for the
                // first announcement are skipped.
                announcedKeys.add(keyId);
                StringDecoder.decode("", "");
                new StringBuilder().append(StringDecoder.decode("", "")).append(index)
                        .append(StringDecoder.decode("", "")).append(keyId)
                        .append(StringDecoder.decode("", "")).append(size - attemptsLeft)
                        .append(StringDecoder.decode("", "")).append(result);
                return result;
            } catch (Exception e) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                e.printStackTrace();
                // Returns whatever was chosen before the exception, or "".
                return result;
            }
        }
    }

    /**
     * When alerts are off and a positive mode is chosen, all four flags are cleared before the
     * mode is stored and the master flag turned on, so only the mode remains active; otherwise
     * just the mode is stored.
     */
    public static void applyOverride(Context context, int modePref){
        boolean on = AlertSettings.isAlertsOn(context);
        if(!on && modePref > 0){
            setAnnounceFlag(context, 2, false);
            setAnnounceFlag(context, 0, false);
            setAnnounceFlag(context, 1, false);
            setAnnounceFlag(context, 3, false);
            setStoredMode(context, modePref);
            setAlertsFlag(context, true);
            return;
        }
        setStoredMode(context, modePref);
    }

    /**
     * Does nothing if the master flag already has the requested value; turning off only clears the
     * master flag and keeps every flag and the mode.
     */
    public static void setAlertsEnabled(Context context, boolean enabled) {
        if (isAlertsOn(context) == enabled) {
            return;
        }

        if (!enabled) {
            setAlertsFlag(context, false);
            return;
        }

        // Alerts are off at this point, so getMode returns 0 and only the four flags decide; each
        // isEnabled call also refreshes the cache.
        boolean hasAnyAlert = isEnabled(context, 2)
                || isEnabled(context, 0)
                || isEnabled(context, 1)
                || isEnabled(context, 3)
                || getMode(context) > 0;

        // If nothing would be spoken, the defaults are restored: all four flags on and mode 1.
        if (!hasAnyAlert) {
            setAnnounceFlag(context, 2, true);
            setAnnounceFlag(context, 0, true);
            setAnnounceFlag(context, 1, true);
            setAnnounceFlag(context, 3, true);
            setStoredMode(context, 1);
        }

        setAlertsFlag(context, true);
    }

    /**
     * Attaches the application context, and on failure retries with the device-protected context.
     * If context is null, the first attempt fails and no retry or crash report follows.
     */
    public static void updateAnalyticsContext(Context context) {
        try {
            AnalyticsManager.getInstance().attach(context.getApplicationContext());
        } catch (Throwable error) {
            error.printStackTrace();
            if (context != null) {
                try {
                    AnalyticsManager.getInstance().attach(MyFileProvider.getDeviceProtectedContext(context.getApplicationContext()));
                } catch (Throwable errorFriendly) {
                    errorFriendly.printStackTrace();
                    CrashReporter.instance.recordException(errorFriendly);
                }
            }
        }
    }

    /**
     * These package-level wrappers give SettingsCache access to the private read and write
     * methods.
     */
    static boolean readFlagAt(SharedPreferences prefs, int type) {
        return readFlag(prefs, type);
    }
    static int readLevelAt(SharedPreferences prefs) {
        return readLevel(prefs);
    }
    static int readIntervalAt(SharedPreferences prefs) {
        return readInterval(prefs);
    }
    static void storeFlag(Context context, SharedPreferences prefs, int type, boolean enabled) {
        writeFlag(context, prefs, type, enabled);
    }
    /**
     * Reads the stored value on every call instead of the cache, and writes it into the cache as a
     * side effect.
     */
    public static boolean isEnabled(Context context, int type) {
        SharedPreferences prefs = SettingsStore.getPrefs(context);
        return readFlag(prefs, type);
    }
    /**
     * The key is a fixed prefix plus the type number, with false as the default. Types 0 to 3 map
     * to voice, time, distance and beep in the cache; any other type is returned without touching
     * the cache.
     */
    private static boolean readFlag(SharedPreferences prefs, int type) {
        boolean enabled = prefs.getBoolean(StringDecoder.decode("", "") + type, false);
        switch (type) {
            case 0: SettingsCache.setVoiceEnabled(enabled); break;
            case 1: SettingsCache.setTimeAlertEnabled(enabled); break;
            case 2: SettingsCache.setDistanceAlertEnabled(enabled); break;
            case 3: SettingsCache.setBeepEnabled(enabled); break;
        }
        return enabled;
    }
    public static int getMode(Context context) {
        if (!isAlertsOn(context)) return 0;
        // Returns 0 whenever the master flag is off; otherwise the stored mode, default 1.
        return SettingsStore.getInt(context, StringDecoder.decode("", ""), 1);
    }

    /** The start countdown: 0 off, 1..3 for 3, 6 or 9 seconds (CountDownCoverFragment). */
    public static int getCountDownLevel(Context context) {
        // Defaults to 1 and, unlike level and interval, is not range-checked.
        return SettingsStore.getInt(context, StringDecoder.decode("", ""), 1);
    }

    public static int getLevel(Context context) {
        SharedPreferences prefs = SettingsStore.getPrefs(context);
        return readLevel(prefs);
    }
    /**
     * A stored value outside 0..10 is read as 1 (e.g. 12 gives 1), and the result becomes the
     * cached timeThreshold.
     */
    private static int readLevel(SharedPreferences prefs) {
        int level = prefs.getInt(StringDecoder.decode("", ""), 1);
        if (level < 0 || level > 10) {
            level = 1;
        }
        SettingsCache.setTimeThreshold(level);
        return level;
    }

    public static int getInterval(Context context) {
        SharedPreferences prefs = SettingsStore.getPrefs(context);
        return readInterval(prefs);
    }
    /**
     * A stored value outside 0..30 is read as 10 (e.g. 45 gives 10), and the result becomes the
     * cached distanceThreshold.
     */
    private static int readInterval(SharedPreferences prefs) {
        int interval = prefs.getInt(StringDecoder.decode("", ""), 10);
        if (interval < 0 || interval > 30) {
            interval = 10;
        }
        SettingsCache.setDistanceThreshold(interval);
        return interval;
    }
    /**
     * Picks a template from the hour count and the leftover minutes: 2 h 1 min gives
     * announce_hours_explanation, 1 h 5 min gives announce_minute_explanation, and 1 h 1 min gives
     * announce_minutes_explanation.
     */
    private static int selectMessageRes(long hours, long minutesRemainder) {
        if (hours > 1 && minutesRemainder != 1) return R.string.announce_hour_explanation;
        if (hours > 1 && minutesRemainder == 1) return R.string.announce_hours_explanation;
        if (hours == 1 && minutesRemainder != 1) return R.string.announce_minute_explanation;
        return R.string.announce_minutes_explanation;
    }

    public static boolean isAlertsOn(Context context) {
        // With no stored value, alerts count as on.
        return SettingsStore.getBoolean(context, StringDecoder.decode("", ""), true);
    }

    /** Whether the feedback speaks with a downloaded recorded voice (chosen and ready) rather than text-to-speech. */
    public static boolean isRealVoiceEnabled(Context context) {
        // Both nonzero results, 1 and 2, count here; announceVoiceState tells them apart.
        return TTSEngineUtils.computeValidType() != 0;
    }

    /** Silences the voice feedback at once (the volume keys were pressed). */
    public static void stopAllSounds(Context context) {
        // The token from begin is always passed to finish, even when stopping throws.
        long token = VoiceSpeaker.speakerUtils.beginStopAllSound();
        try {
            app.speech.Analytics.getInstance().stop(context);
        } finally {
            VoiceSpeaker.speakerUtils.finishStopAllSound(token);
        }
    }

    /**
     * key is the text to speak (announceProgress passes its built sentence) and enabled is handed
     * on to Announcer. The state event is queued only if speaking did not throw, and every
     * throwable is swallowed.
     */
    public static void setAnnounceEnabled(Context context, String key, boolean enabled) {
        try {
            // Voice feedback
            Announcer.Companion.speak(context, key, enabled);
            Logger.logDebug(StringDecoder.decode("", "") + key, StringDecoder.decode("", ""));
            announceVoiceState(context);
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public static void setAnnounceEnabledWithSettings(Context context, String key, boolean enabled) {
        try {
            // Voice feedback
            Announcer.Companion.speak(context, key, enabled);

            // Runs after speaking and before logging, so a failure here also skips the state
            // event.
            TrackingManager.INSTANCE.refreshStatus();

            Logger.logDebug(StringDecoder.decode("", "") + key, StringDecoder.decode("", ""));
            announceVoiceState(context);
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public static void setAnnounceEnabledWithCallback(Context context, String key, boolean enabled, SpeechCallback callback) {
        try {
            // Same as setAnnounceEnabled, but callback is handed to Announcer to report on the
            // speech.
            Announcer.Companion.speakWithCallback(context, key, enabled, callback);
            Logger.logDebug(StringDecoder.decode("", "") + key, StringDecoder.decode("", ""));
            announceVoiceState(context);
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public static void announceProgress(Context context, int unitType, long elapsedTimeMs, float distanceMeters, float pace) {
        // Does nothing without a context or while the master flag is off, and speaks at most once
        // per throttle window.
        if (context == null || !isAlertsOn(context)) return;
        
        SettingsCache.ensureLoaded(context);
        LogUtils.error(StringDecoder.decode("", "") + elapsedTimeMs + StringDecoder.decode("", "") + (distanceMeters));
        // Both distances are in km here; the stored marker is kept in meters, hence the division.
        float currentDistance = distanceMeters / 1000f;
        float lastDistance = SettingsCache.getLastDistanceKm() / 1000f;

        // Convert units
        if (unitType != 0) {
            currentDistance = UnitConverter.kmToMiles(currentDistance);
            lastDistance = UnitConverter.kmToMiles(lastDistance);
        }

        long totalSeconds = elapsedTimeMs / 1000;
        long minutes = totalSeconds / 60;
        // Whole minutes only: 754000 ms gives 754 s and 12 minutes.
        int currentMinutes = (int) minutes;

        // Settings; a zero threshold is replaced by a value that is practically never reached
        int distanceThreshold = SettingsCache.getDistanceThreshold();
        distanceThreshold = distanceThreshold == 0 ? 999999 : distanceThreshold;
        int timeThreshold = SettingsCache.getTimeThreshold();
        timeThreshold = timeThreshold == 0 ? 999999 : timeThreshold;

        boolean shouldAnnounce = false;

        // Minutes since the last minute-triggered announcement are compared against
        // distanceThreshold, the interval setting. With interval 10 and marker 0, the check passes
        // at minute 10 and the marker becomes 10.
        if (currentMinutes - SettingsCache.getLastAnnouncedMinutes() >= distanceThreshold) {
            SettingsCache.setLastAnnouncedMinutes(currentMinutes);
            shouldAnnounce = true;
        }

        // Distance gained is compared against timeThreshold, the level setting. With level 1 and
        // marker 0, 1200 m passes (1.2 >= 1) and 1200 is stored. Both markers move even if the
        // throttle below then cancels the announcement.
        if (currentDistance - lastDistance >= timeThreshold) {
            SettingsCache.setLastDistanceKm(distanceMeters);
            shouldAnnounce = true;
        }

        if (shouldAnnounce) {
            // Check if enough time passed since last announcement (throttling) - use dynamic interval
            long minIntervalMs = distanceThreshold > 1 ? 60000 : 30000;
            if (elapsedTimeMs - SettingsCache.getLastAnnounceTime() < minIntervalMs) {
                shouldAnnounce = false;
            }
        }

        if (!shouldAnnounce) {
            LogUtils.error(StringDecoder.decode("", "") + distanceThreshold + StringDecoder.decode("", "") + (currentMinutes - SettingsCache.getLastAnnouncedMinutes()));
            LogUtils.error(StringDecoder.decode("", "") + timeThreshold + StringDecoder.decode("", "") + (currentDistance - lastDistance));
            return;
        }
        
        // Recorded only when something will be spoken, so canceled checks do not push the throttle
        // window forward.
        SettingsCache.setLastAnnounceTime(elapsedTimeMs);

        // Kilometer labels by default, replaced by mile labels for any nonzero unitType, matching
        // the conversion above.
        String distUnit = context.getString(R.string.label_unit_kilometer);
        String speedUnit = context.getString(R.string.label_unit_min_per_km);

        if (unitType != 0) {
            distUnit = context.getString(R.string.label_unit_mile);
            speedUnit = context.getString(R.string.label_pace_unit_min_per_mile);
        }

        StringBuilder textToSpeak = new StringBuilder();

        // Duration
        if (SettingsCache.isDistanceAlertEnabled() && elapsedTimeMs > 0) {
            // The duration part is gated by the distance flag (type 2). Under an hour, the
            // template for key 13 takes minutes and seconds: 754 s gives 12 and 34.
            if (totalSeconds < 3600) {
                String template = VoicePromptTable.getRotatingPromptText(context, -1, 13);
                String papaya = String.format(template, String.valueOf(minutes), String.valueOf(totalSeconds % 60));
                textToSpeak.append(papaya);
            } else {
                // From an hour on, h is whole hours and s is leftover minutes: 3725 s gives h=1
                // and s=2.
                long h = totalSeconds / 3600;
                long s = totalSeconds % 3600 / 60;
                String template = context.getString(selectMessageRes(h, s));

                String apple = String.format(template,
                        String.valueOf(h),
                        String.valueOf(s));
                textToSpeak.append(apple);
            }
            // A separator follows each part that is added, so parts never run together.
            textToSpeak.append(StringDecoder.decode("", ""));
        } else {
            LogUtils.error(StringDecoder.decode("", "") + SettingsCache.isDistanceAlertEnabled() + StringDecoder.decode("", "") + elapsedTimeMs);
        }

        // Distance
        if (!AppConfig.trackDistance) {
            // When distance tracking is off, both the distance and the pace parts are left out.
            LogUtils.error(StringDecoder.decode("", ""));
        }else if (SettingsCache.isVoiceEnabled() && currentDistance > 0) {
            // The distance part is gated by the voice flag (type 0) and uses the template for key
            // 15, with the formatted distance and the unit label.
            String template = VoicePromptTable.getRotatingPromptText(context, -1, 15);
            textToSpeak.append(String.format(template, NumberFormatter.formatFloat(currentDistance), distUnit));
            textToSpeak.append(StringDecoder.decode("", ""));
        } else {
            LogUtils.error(StringDecoder.decode("", "") + SettingsCache.isVoiceEnabled() + StringDecoder.decode("", "") + currentDistance);
        }

        // Step
        if (SettingsCache.isBeepEnabled() && pace>0) {
            // The step part is gated by the beep flag (type 3) and fills the template for key 14
            // with pace rounded to a whole number.
            String template = VoicePromptTable.getRotatingPromptText(context, -1, 14);
            textToSpeak.append(String.format(template, String.valueOf(Math.round(pace))));
            textToSpeak.append(StringDecoder.decode("", ""));
        } else {
            LogUtils.error(StringDecoder.decode("", "") + SettingsCache.isBeepEnabled() + StringDecoder.decode("", "") + pace);
        }

        // Pace
        String paceSpeak = "";
        if (AppConfig.trackDistance) {
            if (SettingsCache.isTimeAlertEnabled() && distanceMeters > 0 && elapsedTimeMs > 0) {
                // Calculate pace sec per km/mile
                float speedVal = distanceMeters / (elapsedTimeMs / 1000f);
                float paceSeconds = NumberFormatter.getCappedPace(speedVal, unitType);

                // The cast applies before the division, so 330.7 becomes 330 and splits into 5
                // minutes and 30 seconds.
                int mm = (int) paceSeconds / 60;
                int ss = (int) paceSeconds % 60;

                String template = VoicePromptTable.getRotatingPromptText(context, -1, 16);
                paceSpeak = String.format(template, String.valueOf(mm), String.valueOf(ss), String.valueOf(speedUnit));
                textToSpeak.append(paceSpeak);
                textToSpeak.append(StringDecoder.decode("", ""));
            } else {
                LogUtils.error(StringDecoder.decode("", "") + SettingsCache.isTimeAlertEnabled() + StringDecoder.decode("", "") + distanceMeters + StringDecoder.decode("", "") + elapsedTimeMs);
            }
        }

        LogUtils.error(StringDecoder.decode("", "") + textToSpeak.toString());
        // Speak if there is anything configured
        if (textToSpeak.length() > 0) {
            // Only a non-empty sentence is spoken; with every part disabled, nothing is said, but
            // the throttle time has already been recorded.
            setAnnounceEnabled(context, textToSpeak.toString(), false);
        }
    }

    /**
     * Runs on an IO thread and sorts computeValidType into three states, 2, 1 and anything else,
     * then sends two analytics events.
     */
    private static void announceVoiceState(Context context) {
        TaskAsyncManager.executeOnIO(new Runnable() {
            @Override
            public void run() {
                int valid = TTSEngineUtils.computeValidType();
                String state;
                if (valid == 2) {
                    state = StringDecoder.decode("", "");
                } else if (valid == 1) {
                    state = StringDecoder.decode("", "");
                } else {
                    state = StringDecoder.decode("", "");
                }
                NewAnalyticsHelper.sendEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", "") + state);
                NewAnalyticsHelper.sendEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        });
    }

    public static void setAnnounceFlag(Context context, int announce, boolean enabled) {
        SharedPreferences prefs = SettingsStore.getPrefs(context);
        // Writes through writeFlag, so the cache changes along with the stored value.
        writeFlag(context, prefs, announce, enabled);
    }

    /**
     * The cache is updated before apply, which writes to disk asynchronously, so readers of the
     * cache see the new value at once. A type outside 0..3 is stored but not cached.
     */
    private static void writeFlag(Context context, SharedPreferences prefs, int announce, boolean enabled) {
        Logger.logDebug(StringDecoder.decode("", "") + announce + StringDecoder.decode("", "") + enabled, StringDecoder.decode("", ""));

        switch (announce) {
            case 0: SettingsCache.setVoiceEnabled(enabled); break;
            case 1: SettingsCache.setTimeAlertEnabled(enabled); break;
            case 2: SettingsCache.setDistanceAlertEnabled(enabled); break;
            case 3: SettingsCache.setBeepEnabled(enabled); break;
        }
        prefs.edit().putBoolean(StringDecoder.decode("", "") + announce, enabled).apply();
    }

    public static void setStoredMode(Context context, int mode) {
        // Stores the mode as given, with no range check; getMode hides it while the master flag is
        // off.
        SettingsStore.putInt(context, StringDecoder.decode("", ""), mode);
    }

    public static void setStoredLevel(Context context, int level) {
        // Uses the same 0..10 clamp as readLevel, so the value stored and cached matches what a
        // later read returns.
        if (level < 0 || level > 10) {
            level = 1;
        }
        SettingsCache.setTimeThreshold(level);
        SettingsStore.putInt(context, StringDecoder.decode("", ""), level);
    }

    public static void setAlertsFlag(Context context, boolean on) {
        // This is the master flag read by isAlertsOn; a value written here also changes getMode.
        SettingsStore.putBoolean(context, StringDecoder.decode("", ""), on);
    }

    public static void setStoredInterval(Context context, int minutes) {
        // Uses the same 0..30 clamp as readInterval; e.g. 45 is stored as 10.
        if (minutes < 0 || minutes > 30) {
            minutes = 10;
        }
        // ensure cache is fresh
        SettingsCache.setDistanceThreshold(minutes);
        SettingsStore.putInt(context, StringDecoder.decode("", ""), minutes);
    }

    public static void flushAnalyticsAsync(Context context) {
        // The stop token is opened on the calling thread and closed by the worker thread in its
        // finally block, so sound stays stopped until syncing and flushing finish. On failure,
        // syncing is retried with the device-protected context and the flush is run again.
        long serviceToken = VoiceSpeaker.speakerUtils.beginStopAllSound();
        Thread flushThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsManager.getInstance().sync(context);
                    EventUploader.flush();
                    Logger.logDebug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (Throwable error) {
                    error.printStackTrace();
                    try {
                        if (context != null) {
                            AnalyticsManager.getInstance().sync(MyFileProvider.getDeviceProtectedContext(context));
                        }
                        EventUploader.flush();
                    } catch (Throwable errorFriendly) {
                        errorFriendly.printStackTrace();
                        CrashReporter.instance.recordException(errorFriendly);
                    }
                    Logger.logDebug(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } finally {
                    VoiceSpeaker.speakerUtils.finishStopAllSound(serviceToken);
                }
            }
        }, StringDecoder.decode("", ""));
        flushThread.start();
    }

    // When alerts are off and the change is turned on, only the given type stays enabled and alerts are switched on
    public static void applyModeSelection(Context context, int desiredMode, boolean userInitiated) {
        // In the first branch the stored mode is set to 0, leaving only the flag for desiredMode
        // on. Otherwise, only the desiredMode flag is written, set to userInitiated: with alerts
        // on, desiredMode 1 and userInitiated false turns the time flag off.
        if (!isAlertsOn(context) && userInitiated) {
            setAnnounceFlag(context, 2, desiredMode == 2);
            setAnnounceFlag(context, 0, desiredMode == 0);
            setAnnounceFlag(context, 1, desiredMode == 1);
            setAnnounceFlag(context, 3, desiredMode == 3);
            setStoredMode(context, 0);
            setAlertsFlag(context, true);
        } else {
            setAnnounceFlag(context, desiredMode, userInitiated);
        }
    }

}
