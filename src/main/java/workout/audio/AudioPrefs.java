/*
 * Records, per audio data set, whether its base zip is marked ok and which base data version was
 * saved, and caches the playback rate read from the same preferences. Keys are built from
 * AudioParams and the current AudioConfig language in three shapes: Amazon, AI (adding the source
 * folder) and all others. markZipOk and isZipOk share buildZipOkKey, while saveVersion and
 * getSavedVersion share buildVersionKey. Changing either builder leaves values stored under the
 * old keys unreadable.
 */
package workout.audio;

import app.util.AppContexts;

import kotlin.jvm.internal.Intrinsics;
import app.tts.AudioParams;

import android.content.Context;
import android.content.SharedPreferences;

import app.audio.AudioConfig;
import core.AppContext;

/**
 * Preferences for downloaded audio data, kept in the "audio_sp" file under the context chosen by
 * AppContexts.getDeviceProtectedContext.
 */
public final class AudioPrefs {

    /**
     * Read once when the class is initialised, using the application context, and defaults to 1.0
     * when unset. Nothing in this class writes "audio_play_rate" or rereads it, so getPlayRate
     * keeps returning this first value.
     */
    private static float playRate = getPrefs(AppContext.getContext())
            .getFloat("audio_play_rate", 1.0f);

    public static float getPlayRate() {
        return playRate;
    }

    private static SharedPreferences getPrefs(Context context) {
        Context ctx = AppContexts.getDeviceProtectedContext(context, "audio_sp");
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("audio_sp", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }

    public static int getSavedVersion(Context context, AudioParams audioParams) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(audioParams, "audioParams");
        // -1 means no version has been saved; saveVersion stores only values above zero.
        return getPrefs(context).getInt(buildVersionKey(audioParams), -1);
    }

    public static boolean isZipOk(Context context, AudioParams audioParams) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(audioParams, "audioParams");
        return getPrefs(context).getBoolean(buildZipOkKey(audioParams), false);
    }

    private static String buildVersionKey(AudioParams params) {
        String prefName;
        // Amazon keys omit the TTS folder and the "man_" prefix. With language "en", a man voice
        // gives "audio_data_en_base_zip_ok_version" and a woman voice gives
        // "audio_data_woman_en_base_zip_ok_version".
        if (params.isAmazon()) {
            String role = params.isAudioMan() ? "" : "woman_";
            String lang = AudioConfig.INSTANCE.getLanguage();
            prefName = "audio_data_" + role + lang + "_base_zip_ok_version";
        } else if (params.isAi()) {
            String tts = params.getTtsType().getFolder();
            String role = params.isAudioMan() ? "man_" : "woman_";
            String lang = AudioConfig.INSTANCE.getLanguage();
            String source = params.getSourceFolder();
            CharSequence generated = params.getGeneratedSource().getFolder();
            // The generated-source folder is added with a leading underscore only when it is
            // non-empty, so data sets without one keep keys with no stray separator.
            String generatedSuffix = (generated != null && generated.length() != 0)
                    ? "_" + params.getGeneratedSource().getFolder()
                    : "";
            // The source folder is appended directly after the language, with no separator of its
            // own.
            prefName = "audio_data_" + tts + "_" + role + lang + source + generatedSuffix + "_base_zip_ok_version";
        } else {
            String tts = params.getTtsType().getFolder();
            String role = params.isAudioMan() ? "man_" : "woman_";
            String lang = AudioConfig.INSTANCE.getLanguage();
            CharSequence generated = params.getGeneratedSource().getFolder();
            String generatedSuffix = (generated != null && generated.length() != 0)
                    ? "_" + params.getGeneratedSource().getFolder()
                    : "";
            prefName = "audio_data_" + tts + "_" + role + lang + generatedSuffix + "_base_zip_ok_version";
        }

        return prefName;
    }

    private static String buildZipOkKey(AudioParams params) {

        String prefName;
        if (params.isAmazon()) {
            String role = params.isAudioMan() ? "" : "woman_";
            String lang = AudioConfig.INSTANCE.getLanguage();
            prefName = "audio_data_" + role + lang + "_base_zip_ok";
            // Only the zip-ok key carries the base data version: version 3 gives
            // "audio_data_woman_en_base_zip_ok_3". A new version therefore reads as not ok until
            // it is marked, while the version key stays the same across versions.
            if (params.getBaseDataVersion() > 0) {
                prefName += "_" + params.getBaseDataVersion();
            }
        } else if (params.isAi()) {
            String tts = params.getTtsType().getFolder();
            String role = params.isAudioMan() ? "man_" : "woman_";
            String lang = AudioConfig.INSTANCE.getLanguage();
            String source = params.getSourceFolder();
            CharSequence generated = params.getGeneratedSource().getFolder();
            String generatedSuffix = (generated != null && generated.length() != 0)
                    ? "_" + params.getGeneratedSource().getFolder()
                    : "";
            prefName = "audio_data_" + tts + "_" + role + lang + source + generatedSuffix + "_base_zip_ok";

            if (params.getBaseDataVersion() > 0) {
                prefName += "_" + params.getBaseDataVersion();
            }
        } else {
            String tts = params.getTtsType().getFolder();
            String role = params.isAudioMan() ? "man_" : "woman_";
            String lang = AudioConfig.INSTANCE.getLanguage();
            CharSequence generated = params.getGeneratedSource().getFolder();
            String generatedSuffix = (generated != null && generated.length() != 0)
                    ? "_" + params.getGeneratedSource().getFolder()
                    : "";
            prefName = "audio_data_" + tts + "_" + role + lang + generatedSuffix + "_base_zip_ok";

            if (params.getBaseDataVersion() > 0) {
                prefName += "_" + params.getBaseDataVersion();
            }
        }

        return prefName;
    }

    public static void markZipOk(Context context, AudioParams audioParams) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(audioParams, "audioParams");
        SharedPreferences.Editor editor = getPrefs(context).edit();
        String buildZipOkKey = buildZipOkKey(audioParams);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // isZipOk sees the value immediately.
        editor.putBoolean(buildZipOkKey, true).apply();
    }

    public static void saveVersion(Context context, AudioParams audioParams) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(audioParams, "audioParams");
        // A version of zero or below is not stored, which leaves any earlier saved value in place.
        if (audioParams.getBaseDataVersion() <= 0) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs(context).edit();
        String buildVersionKey = buildVersionKey(audioParams);
        editor.putInt(buildVersionKey, audioParams.getBaseDataVersion()).apply();
    }
}
