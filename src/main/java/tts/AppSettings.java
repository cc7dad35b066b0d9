/*
 * Holds one application-wide instance that wraps the speech engine obtained from
 * app.speech.Analytics. bind polls that engine every 200 ms, up to 50 more times, which is about
 * ten seconds. When the engine reports ready, it sets ready and runs pendingCallback and then
 * speakCallback. handleActivityResult and a language choice start such a poll run again. Speaking,
 * the engine name, the voice language and the language list all go through the same engine. The
 * settings and install screens are opened by intents, and a failed launch is only printed.
 */
package tts;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The text-to-speech engine as the voice screens see it: readiness (and what runs once it is
 * ready), speaking with a completion callback, the engine's name and voice language, its
 * language choice and the system screens for engines and voice data. It speaks through the
 * engine of app.speech.Analytics.
 */
public final class AppSettings {
    public interface ReadyCallback {
        void onReady();
    }

    public interface SpeakCallback {
        void onSpeakDone();
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Created on the first getInstance call and kept for the life of the process. The synchronized
     * getter makes concurrent first calls share one object.
     */
    private static AppSettings instance;

    private final Context context;
    /**
     * Bound to the main looper, so poll retries and speech-done callbacks run on the UI thread
     * whichever thread triggered them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by bind only when it is given an activity. unregister clears it only when the same
     * activity is passed, so an older screen's unregister does not drop a newer one.
     */
    private Activity activity;
    public boolean ready;
    /**
     * Callers set these before bind. They are read but not cleared when the engine is ready, so
     * every later ready run calls them again.
     */
    public ReadyCallback pendingCallback;
    public SpeakCallback speakCallback;

    private AppSettings(Context context) {
        // The application context is kept so the singleton does not hold a screen.
        this.context = context.getApplicationContext();
    }

    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public static AppSettings forContext(Context context) {
        return getInstance(context);
    }

    public static AppSettings getTtsEngine(Context context) {
        return getInstance(context);
    }

    private TextToSpeech engine() {
        return app.speech.Analytics.getInstance().engine(context);
    }

    /** Starts the engine and, once it is up, runs the pending and speak callbacks. */
    public void bind(Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
        // Fifty retries of 200 ms give the engine about ten seconds to come up; after that,
        // polling stops without calling anything.
        waitUntilReady(50);
    }

    private void waitUntilReady(final int attemptsLeft) {
        if (app.speech.Analytics.getInstance().isReady(context)) {
            ready = true;
            // Each field is read into a local once, so the same object is null-checked and called
            // even if the field changes in between.
            ReadyCallback ready = pendingCallback;
            if (ready != null) {
                ready.onReady();
            }
            SpeakCallback speak = speakCallback;
            if (speak != null) {
                speak.onSpeakDone();
            }
        } else if (attemptsLeft > 0) {
            // Posting the retry on the handler instead of waiting keeps the main thread free
            // between checks. Once attemptsLeft reaches 0, no callback runs and ready keeps its
            // value.
            handler.postDelayed(() -> waitUntilReady(attemptsLeft - 1), 200L);
        }
    }

    public void register(Activity activity) {
        bind(activity);
    }

    public void unregister(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    /** Results of the engine and voice-data screens: the engine is checked again. */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // ready is reset first, so callers see the engine as not ready until the new poll confirms
        // it.
        ready = false;
        bind(activity);
    }

    public void speak(String text) {
        // No completion callback is passed to the engine, so the caller is never told when speech
        // ends.
        app.speech.Analytics.getInstance().speak(context, text, true, null);
    }

    public void speakThen(String text, final ConfirmCallback callback) {
        // The engine's completion is reposted to the main thread. If speak reports it did not
        // start, the callback runs at once on the calling thread, so the caller is not left
        // waiting when nothing is spoken.
        boolean started = app.speech.Analytics.getInstance().speak(context, text, true,
                callback == null ? null : cause -> handler.post(callback::onConfirm));
        if (!started && callback != null) {
            callback.onConfirm();
        }
    }

    public static boolean isSpeaking() {
        return app.speech.Analytics.getInstance().isPlaying(null);
    }

    public Locale getLocale() {
        // The locale comes from the app's settings, not from the engine's current voice;
        // getVoiceLanguage reports the engine's voice instead.
        return settings.AppSettings.getCurrentLocale();
    }

    public static String getLanguageTag(Context context) {
        return getInstance(context).getLocale().toLanguageTag();
    }

    public static String getEngineName(Context context) {
        TextToSpeech engine = getInstance(context).engine();
        // Returns an empty string when no engine is available.
        if (engine == null) {
            return "";
        }
        // The default engine's package name is matched against the installed engines to get its
        // readable label. If none matches, the raw name is returned, or an empty string if the
        // name is null.
        String name = engine.getDefaultEngine();
        for (TextToSpeech.EngineInfo info : engine.getEngines()) {
            if (info.name.equals(name)) {
                return info.label;
            }
        }
        return name != null ? name : "";
    }

    public static String getVoiceLanguage(Context context) {
        TextToSpeech engine = getInstance(context).engine();
        Voice voice = null;
        // Any exception from getVoice is printed and treated as no voice, which yields an empty
        // string.
        try {
            voice = engine != null ? engine.getVoice() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return voice != null ? voice.getLocale().getDisplayName() : "";
    }

    /** The system speech rate, as a multiple of normal speed. */
    public static String getSpeedLabel(Context context) {
        // The secure setting stores the rate in hundredths, with 100 as the default: a stored 150
        // gives 1.5x and a missing setting gives 1.0x. The decimal separator follows the default
        // locale, so some locales show 1,5x.
        int rate = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.TTS_DEFAULT_RATE, 100);
        return String.format(Locale.getDefault(), "%.1fx", rate / 100f);
    }

    /** Lets the user pick the voice language among those the engine offers. */
    public void showVoiceLanguageDialog(Activity activity, final DialogInterface.OnClickListener listener) {
        TextToSpeech engine = engine();
        if (activity == null || engine == null) {
            return;
        }
        final List<Locale> locales = new ArrayList<>();
        // If listing the languages fails, the list stays empty and the dialog shows no items.
        try {
            locales.addAll(engine.getAvailableLanguages());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] names = new String[locales.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = locales.get(i).getDisplayName();
        }
        // The chosen locale is set on the engine first, then the caller's listener is told, then
        // readiness is polled again so the ready callbacks run once the engine reports ready.
        new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> {
            engine.setLanguage(locales.get(which));
            if (listener != null) {
                listener.onClick(dialog, which);
            }
            waitUntilReady(50);
        }).show();
    }

    public void confirm(Activity activity, DialogInterface.OnClickListener listener) {
        showVoiceLanguageDialog(activity, listener);
    }

    /** The engine is chosen in the system text-to-speech settings. */
    public void showEngineSelectDialog(Activity activity) {
        openTtsSettings(activity);
    }

    private static void start(Context context, Intent intent) {
        try {
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            // Any failure, such as no matching screen, is printed and otherwise ignored.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openTtsSettings(Context context) {
        // The action string of the system text-to-speech settings screen; several of the open
        // methods below lead here.
        start(context, new Intent("com.android.settings.TTS_SETTINGS"));
    }

    public static void openSystemTts(Context context) {
        openTtsSettings(context);
    }

    public static void openDeviceSettings(Context context) {
        openTtsSettings(context);
    }

    public static void openPitchSettings(Context context) {
        openTtsSettings(context);
    }

    public static void openVoiceSettings(Context context) {
        openTtsSettings(context);
    }

    public static void downloadVoiceData(Context context) {
        // Asks the engine's installer to fetch voice data.
        start(context, new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
    }

    /** Opens the store page of the speech engine so it can be installed. */
    public static void downloadTtsEngine(Context context) {
        // Opens the store listing through a market URI. Without an app that handles that URI, the
        // launch fails and the failure is only printed.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.tts")));
    }

    public static void openEngineInstall(Context context) {
        downloadTtsEngine(context);
    }

    public static void openTtsEngine(Context context) {
        downloadTtsEngine(context);
    }
}
