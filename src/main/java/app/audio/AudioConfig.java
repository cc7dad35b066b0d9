package app.audio;

import android.content.Context;
import android.net.Uri;

import java.util.Locale;

import app.tts.AudioParams;

import settings.AppSettings;
import workout.audio.AudioListener;

/** Set-up of the voice audio module: test mode, voice switch, download host, language, event listener. */
public final class AudioConfig {
    public static final AudioConfig INSTANCE = new AudioConfig();
    public static final AudioConfig instance = INSTANCE;

    private static boolean testMode;
    private static boolean voiceEnabled;
    private static String resourceHost = "";
    private static Locale locale = Locale.getDefault();
    private static AudioListener eventListener;

    private AudioConfig() {
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static boolean isDebug() {
        return testMode;
    }

    public static void setVoiceEnabled(boolean enabled) {
        voiceEnabled = enabled;
    }

    public static boolean isAudioEnabled() {
        return voiceEnabled;
    }

    public static void setResourceHost(String host) {
        resourceHost = host;
    }

    public static String getDownloadDomain() {
        return resourceHost;
    }

    public static void setLocale(Locale newLocale) {
        locale = newLocale != null ? newLocale : Locale.getDefault();
    }

    /** After a language change: the audio follows the app's current locale. */
    public static void reload() {
        setLocale(AppSettings.getCurrentLocale());
    }

    public String getLanguage() {
        return locale.getLanguage();
    }

    /** The folders of a voice on the host and on the device: language, source, TTS type, gender, rate, sampling rate. */
    public static String voiceFolder(AudioParams params) {
        return INSTANCE.getLanguage() + params.getSourceFolder() + params.getTtsTypeFolder() + params.getGenderFolder()
                + params.getRateFolder() + params.getSamplingRateFolder();
    }

    /** The address of a voice's base data zip on the download host. */
    public static String getDownloadUrl(Context context, AudioParams params) {
        return getDownloadDomain() + "/" + voiceFolder(params) + "/base_" + params.getBaseDataVersion() + ".zip";
    }

    /** The address of one spoken text of a voice on the download host. */
    public static String getAudioFilePath(Context context, AudioParams params) {
        return getDownloadDomain() + "/" + voiceFolder(params) + "/" + Uri.encode(params.getCleanText()) + ".mp3";
    }

    /** A local file's name as the host stores it (encoded for use in an address). */
    public String getRemoteFileName(String localName) {
        return Uri.encode(localName);
    }

    public static void setEventListener(AudioListener listener) {
        eventListener = listener;
    }

    public static AudioListener getAnalytics() {
        return eventListener;
    }

    /** Sounds longer than this (ms) play through ExoPlayer instead of SoundPool. */
    public static long longDurationThreshold() {
        return 5000L;
    }

    public static Settings settings() {
        return Settings.INSTANCE;
    }

    /** How the coach's voice clips are played: one at a time, as spoken guidance. */
    public static final class Settings {
        static final Settings INSTANCE = new Settings();

        public int maxStreams() {
            return 1;
        }

        public int usage() {
            return android.media.AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE;
        }

        public int contentType() {
            return android.media.AudioAttributes.CONTENT_TYPE_SPEECH;
        }
    }
}
