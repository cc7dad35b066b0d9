/*
 * Chooses a text-to-speech engine and a voice name from the device locale and a male/female flag,
 * and packs them into AudioParams. A static map from locale code to a pair of voice names is built
 * once. selectVoiceName looks up the current locale in that map and falls back to a decoded
 * default when the locale is missing. applyVoiceEngine sets the TTS type and the generated source
 * together, based on whether the locale counts as an AI locale. buildAudioParams and
 * buildFileAudioParams run the same first steps in the same order; they differ in the text they
 * set, and only the first also sets a data version and logs.
 */
package app.voice;

import kotlin.jvm.internal.Intrinsics;

import app.audio.AudioPlaybackState;
import app.lorlavel.Logger;
import app.util2.StringDecoder;
import app.tts.AudioParams;
import app.tts.GeneratedSource;
import app.tts.TtsType;
import app.util.LocaleUtil;

import android.content.Context;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import running.tracker.gps.map.base.App;

public final class VoiceSelectUtils {
    /**
     * Shared instance. The private constructor keeps callers on this instance, and the class has
     * no per-instance fields.
     */
    public static final VoiceSelectUtils instance = new VoiceSelectUtils();
    private static final Map<String, VoicePitchConfig> pitchConfigs;

    private VoiceSelectUtils() {
    }

    static {
        // Female and male voice names, keyed by locale code.
        Map<String, VoicePitchConfig> mapOf;
        // mapOf keeps insertion order, and when two pairs share a key the later pair's value wins.
        // Each locale therefore needs exactly one pair with a distinct code.
        mapOf = MapsKt.mapOf(new Pair[]{
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", ""))),
                TuplesKt.to(StringDecoder.decode("", ""), new VoicePitchConfig(StringDecoder.decode("", ""), StringDecoder.decode("", "")))
        });
        pitchConfigs = mapOf;
    }

    /**
     * Immutable pair of voice names for one locale. Both names are null-checked at construction,
     * so selectVoiceName sees a null name only when the locale itself is missing from the map.
     */
    private static final class VoicePitchConfig {
        private final String female;
        private final String male;

        public VoicePitchConfig(String female, String male) {
            Intrinsics.checkNotNullParameter(female, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(male, StringDecoder.decode("", ""));
            this.female = female;
            this.male = male;
        }

        public final String getFemale() {
            return this.female;
        }

        public final String getMale() {
            return this.male;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof VoicePitchConfig)) {
                return false;
            }
            VoicePitchConfig voicePitchConfig = (VoicePitchConfig) o;
            // Two configs are equal only when both names match, which keeps equals consistent with
            // hashCode below.
            if (!Intrinsics.areEqual(this.female, voicePitchConfig.female) || !Intrinsics.areEqual(this.male, voicePitchConfig.male)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the two names with the usual 31 multiplier: female "a" (97) and male "b"
            // (98) give 97 * 31 + 98 = 3105. Both fields are non-null, so neither hashCode call
            // can throw.
            return (this.female.hashCode() * 31) + this.male.hashCode();
        }

        @Override
        public String toString() {
            return "VoicePitchConfig(female=" + this.female + ", male=" + this.male + ")";
        }
    }

    public final AudioParams getAudioParams(boolean isAudioMan) {
        // Uses the application context, so callers do not need a Context of their own.
        Context context = App.Companion.getContext();
        return buildAudioParams(context, isAudioMan);
    }

    public final AudioParams buildAudioParams(Context context, boolean isAudioMan) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Starts from the AudioParams defaults, and each setter below replaces one field.
        AudioParams audioParams = new AudioParams(null, null, false, 0, null, false, null, null, false, 511, null);
        audioParams.setAudioMan(isAudioMan);
        // The engine and the voice name both depend on the application context's locale, which
        // applyVoiceEngine and selectVoiceName read themselves.
        applyVoiceEngine(audioParams);
        audioParams.setPitch(selectVoiceName(isAudioMan));
        // Rate is set to empty, the text to a fixed decoded value and the base data version to 1.
        // buildFileAudioParams sets a caller-given text instead and no version.
        audioParams.setRate("");
        audioParams.setText(StringDecoder.decode("", ""));
        audioParams.setBaseDataVersion(1);
        // The log line is built after every setter, so it reports the final engine type, pitch,
        // cleaned text and version for this request.
        StringBuilder append = new StringBuilder().append("AudioDownloadHelper VoiceSelectUtils: getDownloadAudioParam - isAudioMan: ").append(isAudioMan).append("");
        TtsType ttsType = audioParams.getTtsType();
        String pitch = audioParams.getPitch();
        String cleanText = audioParams.getCleanText();
        Logger.logError(append.append(ttsType).append(", pitch: ").append(pitch).append(", fileName: ").append(cleanText).append(", version: ").append(audioParams.getBaseDataVersion()).toString(), StringDecoder.decode("", ""));
        return audioParams;
    }

    public final String getDefaultVoiceName() {
        // The gender comes from the current playback setting in AudioPlaybackState rather than
        // from a caller flag.
        boolean isAudioMan = AudioPlaybackState.isPlayAudioMan();
        return selectVoiceName(isAudioMan);
    }

    public final String selectVoiceName(boolean isAudioMan) {
        // The locale code is the map key. For a code not in pitchConfigs the lookup returns null,
        // and whichever branch runs below returns its decoded default.
        String localeCode = LocaleUtil.getLocaleCode(App.Companion.getContext());
        VoicePitchConfig voicePitchConfig = pitchConfigs.get(localeCode);
        // Picks the male name when isAudioMan is true and the female name otherwise. For example,
        // a mapped locale with isAudioMan false returns that entry's female name, while an
        // unmapped locale returns the fallback.
        if (isAudioMan) {
            String male = voicePitchConfig != null ? voicePitchConfig.getMale() : null;
            if (male == null) {
                return StringDecoder.decode("", "");
            }
            return male;
        }
        String female = voicePitchConfig != null ? voicePitchConfig.getFemale() : null;
        if (female == null) {
            return StringDecoder.decode("", "");
        }
        return female;
    }

    /**
     * Same steps as buildAudioParams, but the caller's file name becomes the text. No base data
     * version is set, so it keeps the AudioParams default, and nothing is logged.
     */
    public final AudioParams buildFileAudioParams(String fileName, boolean isAudioMan) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        AudioParams audioParams = new AudioParams(null, null, false, 0, null, false, null, null, false, 511, null);
        audioParams.setAudioMan(isAudioMan);
        applyVoiceEngine(audioParams);
        audioParams.setPitch(selectVoiceName(isAudioMan));
        audioParams.setRate("");
        audioParams.setText(fileName);
        return audioParams;
    }

    /**
     * Changes the given params in place and returns nothing, so callers must run it before reading
     * getTtsType or the generated source.
     */
    public final void applyVoiceEngine(AudioParams audioParams) {
        Intrinsics.checkNotNullParameter(audioParams, "audioParams");
        Context context = App.Companion.getContext();
        // Both fields are set in the same branch, so they always form a matched pair: the AI type
        // with its AI source, or otherwise the two non-AI constants.
        if (LocaleUtil.isAiLocale(context)) {
            audioParams.setTtsType(TtsType.AI);
            audioParams.setGeneratedSource(GeneratedSource.GEMINI);
        } else {
            audioParams.setTtsType(TtsType.MICROSOFT);
            audioParams.setGeneratedSource(GeneratedSource.MICROSOFT);
        }
    }
}
