/*
 * Shows a bottom sheet with the current speech engine and voice language, plus rows that log an
 * event and hand off to AppSettings. Engine and language changes report back through
 * AppSettings.pendingCallback, which this dialog sets and later clears. The test-voice row uses a
 * completion lambda instead. Every completion path ends by invoking the caller's callback and
 * refreshing both subtitles.
 */
package app.dialog2;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.util.EventLogger;
import app.util.ViewUtils;
import app.util2.StringDecoder;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;


import running.tracker.gps.map.R;

import tts.AppSettings;

public final class TtsSystemEngineDialog
        extends BaseBottomSheetDialog {
    private final Activity activity;
    /**
     * Invoked after an engine switch, a language choice or a test speech completes, so the host
     * can react to the new speech settings.
     */
    private final Function0<Unit> callback;

    /**
     * Both stay null until bindViews runs. refreshSubtitles null-checks them, so an earlier call
     * leaves them unset.
     */
    private TextView engineSubtitleView;
    private TextView languageSubtitleView;

    public TtsSystemEngineDialog(
            Activity activity,
            Function0<Unit> callback
    ) {
        super(activity, 0, 2, null);
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Must run before refreshSubtitles so the subtitle views exist. Each row gets ViewUtils'
     * debounced click listener pointing at one static handler.
     */
    private final void bindViews(View view) {
        this.engineSubtitleView = (TextView) view.findViewById(R.id.tv_engine_subtitle);
        this.languageSubtitleView = (TextView) view.findViewById(R.id.tv_language_subtitle);
        View closeView = view.findViewById(R.id.iv_close);
        ViewUtils.setDebouncedClickListener$default(closeView, 0, (Function1<View, Unit>) it -> onCloseClicked(this, it), 1, null);
        View testVoiceView = view.findViewById(R.id.cl_test_voice);
        ViewUtils.setDebouncedClickListener$default(testVoiceView, 0, (Function1<View, Unit>) it -> onTestVoiceClicked(this, it), 1, null);
        View selectEngineView = view.findViewById(R.id.cl_select_engine);
        ViewUtils.setDebouncedClickListener$default(selectEngineView, 0, (Function1<View, Unit>) it -> onSelectEngineClicked(this, it), 1, null);
        View downloadTtsView = view.findViewById(R.id.cl_download_tts);
        ViewUtils.setDebouncedClickListener$default(downloadTtsView, 0, (Function1<View, Unit>) it -> onDownloadTtsClicked(this, it), 1, null);
        View voiceLanguageView = view.findViewById(R.id.cl_voice_language);
        ViewUtils.setDebouncedClickListener$default(voiceLanguageView, 0, (Function1<View, Unit>) it -> onVoiceLanguageClicked(this, it), 1, null);
        View downloadDataView = view.findViewById(R.id.cl_download_data);
        ViewUtils.setDebouncedClickListener$default(downloadDataView, 0, (Function1<View, Unit>) it -> onDownloadDataClicked(this, it), 1, null);
        View deviceSettingsView = view.findViewById(R.id.cl_device_settings);
        ViewUtils.setDebouncedClickListener$default(deviceSettingsView, 0, (Function1<View, Unit>) it -> onDeviceSettingsClicked(this, it), 1, null);
    }

    private static final Unit onCloseClicked(TtsSystemEngineDialog dialog, View it) {
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    private static final Unit onVoiceLanguageClicked(TtsSystemEngineDialog dialog, View it) {
        EventLogger.log(dialog.activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // The choice listener does not speak at once. It only stores pendingCallback, so the setup
        // runs whenever AppSettings later invokes it.
        AppSettings.getInstance(dialog.activity)
                .showVoiceLanguageDialog(dialog.activity, (dialogInterface, which) -> onEngineChosen(dialog, dialogInterface, which));
        return Unit.INSTANCE;
    }

    private static final void onEngineChosen(TtsSystemEngineDialog dialog, DialogInterface dialogInterface, int which) {
        // Replaces any callback already pending, including one set by onSelectEngineClicked.
        AppSettings.getInstance(dialog.activity).pendingCallback = () -> runEngineSetup(dialog);
    }

    private static final void runEngineSetup(TtsSystemEngineDialog dialog) {
        try {
            // If speak throws, pendingCallback is not cleared, but the completion below is still
            // posted.
            AppSettings.getInstance(dialog.activity)
                    .speak(dialog.activity.getString(R.string.text_completed));
            AppSettings.getInstance(dialog.activity)
                    .pendingCallback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // runOnUiThread runs the callback and text updates on the main thread, whichever thread
        // ran this setup.
        dialog.activity.runOnUiThread(() -> notifyCompleted(dialog));
    }

    private static final void notifyCompleted(TtsSystemEngineDialog dialog) {
        dialog.callback.invoke();
        dialog.refreshSubtitles();
    }

    private static final Unit onDownloadDataClicked(TtsSystemEngineDialog dialog, View it) {
        EventLogger.log(dialog.activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        AppSettings.downloadVoiceData(dialog.activity);
        return Unit.INSTANCE;
    }

    private static final Unit onDeviceSettingsClicked(TtsSystemEngineDialog dialog, View it) {
        EventLogger.log(dialog.activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        AppSettings.openDeviceSettings(dialog.activity);
        return Unit.INSTANCE;
    }

    private static final Unit onTestVoiceClicked(TtsSystemEngineDialog dialog, View it) {
        EventLogger.log(dialog.activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // onTestFinished runs on whatever thread speakThen uses for its completion. Unlike the
        // other paths, it is not posted with runOnUiThread.
        AppSettings.getInstance(dialog.activity).speakThen(dialog.activity.getString(R.string.text_completed), () -> onTestFinished(dialog));
        return Unit.INSTANCE;
    }

    private static final void onTestFinished(TtsSystemEngineDialog dialog) {
        dialog.callback.invoke();
        dialog.refreshSubtitles();
    }

    private static final Unit onSelectEngineClicked(TtsSystemEngineDialog dialog, View it) {
        EventLogger.log(dialog.activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        AppSettings.getInstance(dialog.activity).showEngineSelectDialog(dialog.activity);
        // The pending callback is set after the engine chooser is shown, replacing any earlier
        // one.
        AppSettings.getInstance(dialog.activity)
                .pendingCallback = () -> onEngineSelectedCallback(dialog);
        return Unit.INSTANCE;
    }

    private static final void onEngineSelectedCallback(TtsSystemEngineDialog dialog) {
        // The UI update is posted first, then pendingCallback is cleared. On the main thread,
        // runOnUiThread runs the update right away, before the clear.
        dialog.activity.runOnUiThread(() -> onEngineSwitched(dialog));
        AppSettings.getInstance(dialog.activity)
                .pendingCallback = null;
    }

    private static final void onEngineSwitched(TtsSystemEngineDialog dialog) {
        dialog.callback.invoke();
        dialog.refreshSubtitles();
    }

    private static final Unit onDownloadTtsClicked(TtsSystemEngineDialog dialog, View it) {
        EventLogger.log(dialog.activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        AppSettings.downloadTtsEngine(dialog.activity);
        return Unit.INSTANCE;
    }

    /**
     * Reads the engine name and voice language from AppSettings on every call, so it can be rerun
     * after any change.
     */
    public final void refreshSubtitles() {
        TextView engineView = this.engineSubtitleView;
        if (engineView != null) {
            engineView.setText(AppSettings.getEngineName(this.activity));
        }

        // An empty language shows the id_TTS_Voice_Language placeholder. Otherwise the value is
        // split into locale codes.
        CharSequence language = AppSettings.getVoiceLanguage(this.activity);
        if (language.length() == 0) {
            TextView languageView = this.languageSubtitleView;
            if (languageView != null) {
                languageView.setText(this.activity.getString(R.string.id_TTS_Voice_Language));
            }
        } else {
            try {
                // Limit 0 means no split limit. The result can end in empty parts, which the block
                // below removes.
                List<String> parts = new Regex(StringDecoder.decode("", "")).split(language, 0);
                // drop trailing empty parts
                Collection<String> codeParts;
                trimTrailing:
                {
                    if (!parts.isEmpty()) {
                        ListIterator<String> iterator = parts.listIterator(parts.size());
                        while (iterator.hasPrevious()) {
                            if (iterator.previous().length() != 0) {
                                // After previous() returns the last non-empty part, nextIndex() is
                                // that part's index. For parts en, US and an empty one, the search
                                // stops at index 1 and take keeps 2 parts.
                                codeParts = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                                break trimTrailing;
                            }
                        }
                    }
                    // Reached when there are no parts or all are empty. The raw language text is
                    // then shown.
                    codeParts = CollectionsKt.emptyList();
                }
                String[] codes = codeParts.toArray(new String[0]);
                // Names are rendered in AppSettings' locale, not in the voice's own language.
                Locale displayLocale = AppSettings.getInstance(this.activity).getLocale();
                if (codes.length == 1) {
                    Locale voiceLocale = new Locale(codes[0]);
                    TextView languageView = this.languageSubtitleView;
                    if (languageView != null) {
                        languageView.setText(voiceLocale.getDisplayLanguage(displayLocale));
                    }
                } else if (codes.length > 1) {
                    // Only the first two codes are used. For en and US with an English display
                    // locale, the text reads English - United States.
                    Locale voiceLocale = new Locale(codes[0], codes[1]);
                    TextView languageView = this.languageSubtitleView;
                    if (languageView != null) {
                        languageView.setText(voiceLocale.getDisplayLanguage(displayLocale) + " - " + voiceLocale.getDisplayCountry(displayLocale));
                    }
                } else {
                    // With no usable codes, the stored language text is shown unchanged.
                    TextView languageView = this.languageSubtitleView;
                    if (languageView != null) {
                        languageView.setText(language);
                    }
                }
            } catch (Exception e) {
                // Any failure while splitting or building the locale falls back to the raw
                // language text.
                e.printStackTrace();
                TextView languageView = this.languageSubtitleView;
                if (languageView != null) {
                    languageView.setText(language);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is inflated with no parent, set, bound and only then refreshed, because
        // refreshSubtitles writes into the views that bindViews finds.
        View contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.popup_new_tts_system_engine, null);
        this.setContentView(contentView);
        this.bindViews(contentView);
        this.refreshSubtitles();
    }
}
