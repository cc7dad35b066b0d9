/*
 * Holds the settings that select a text-to-speech clip and build its storage path: engine type,
 * generating source, gender, rate, sampling rate, pitch and two flags. Each folder getter returns
 * either an empty string or a segment starting with a slash, so callers can join them without
 * stray separators. The spoken text is stored separately and cleaned by getCleanText. equals,
 * hashCode and toString cover every setting except text, so two instances that differ only in text
 * compare equal.
 */
package app.tts;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import kotlin.text.StringsKt;

public final class AudioParams {
    /**
     * These initial values are the same defaults the mask constructor at the end of the class
     * applies.
     */
    private TtsType ttsType = TtsType.MICROSOFT;
    private GeneratedSource generatedSource = GeneratedSource.MICROSOFT;
    private boolean useZoeDecode = true;
    /**
     * -1 is the value used when no version is supplied.
     */
    private int baseDataVersion = -1;
    private String samplingRate = "";
    private boolean isAudioMan = true;
    private String rate = "";
    private String pitch = "sara";
    /**
     * When false, getCleanText returns the stored text unchanged.
     */
    private boolean fileNameCommonRule = true;
    private String text = "";

    public AudioParams() {
    }

    /**
     * Throws if any of the five object parameters is null; text stays empty until setText is
     * called.
     */
    public AudioParams(TtsType ttsType, GeneratedSource generatedSource, boolean useZoeDecode, int base_data_version, String samplingRate, boolean isAudioMan, String rate, String pitch, boolean fileNameCommonRule) {
        Intrinsics.checkNotNullParameter(ttsType, "ttsType");
        Intrinsics.checkNotNullParameter(generatedSource, "generatedSource");
        Intrinsics.checkNotNullParameter(samplingRate, "samplingRate");
        Intrinsics.checkNotNullParameter(rate, "rate");
        Intrinsics.checkNotNullParameter(pitch, "pitch");
        this.ttsType = ttsType;
        this.generatedSource = generatedSource;
        this.useZoeDecode = useZoeDecode;
        this.baseDataVersion = base_data_version;
        this.samplingRate = samplingRate;
        this.isAudioMan = isAudioMan;
        this.rate = rate;
        this.pitch = pitch;
        this.fileNameCommonRule = fileNameCommonRule;
    }

    // Trims the text and turns escaped newlines and quotes back into plain characters
    public final String getCleanText() {
        // Cleaning runs only when text is non-empty and fileNameCommonRule is true. The regex
        // removes leading and trailing whitespace; then each backslash-escape becomes its plain
        // character. For example, the stored text "  Say \'go\' " comes back as "Say 'go'".
        return (TextUtils.isEmpty(this.text) || !this.fileNameCommonRule) ? this.text : StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(new kotlin.text.Regex("(^\\s*)|(\\s*$)").replace(this.text, ""), "\\n", "\n", false), "\\'", "'", false), "\\’", "’", false), "\\\"", "\"", false);
    }

    public final String getGenderFolder() {
        // Unlike the other folder getters, this one never returns an empty string.
        return this.isAudioMan ? "/man" : "/woman";
    }

    public final String getPitch() {
        return this.pitch;
    }

    public final String getRateFolder() {
        // An empty rate adds no path segment; a rate of fast yields /fast.
        if (this.rate.length() > 0) {
            return "/" + this.rate;
        }
        return "";
    }

    public final String getRate() {
        return this.rate;
    }

    public final String getSamplingRateFolder() {
        // Follows the same rule as getRateFolder: an empty value gives no segment, otherwise the
        // value with a leading slash.
        return this.samplingRate.length() == 0 ? "" : "/" + this.samplingRate;
    }

    public final String getSamplingRate() {
        return this.samplingRate;
    }

    public final String getSourceFolder() {
        // GeneratedSource.AMAZON has an empty folder, so it gives no segment; MICROSOFT gives /app
        // and GEMINI gives /gemini.
        if (this.generatedSource.getFolder().length() == 0) {
            return "";
        }
        return "/" + this.generatedSource.getFolder();
    }

    public final GeneratedSource getGeneratedSource() {
        return this.generatedSource;
    }

    /**
     * For the three TtsType constants, this yields /tts, /mstts or /aitts.
     */
    public final String getTtsTypeFolder() {
        if (this.ttsType.getFolder().length() == 0) {
            return "";
        }
        return "/" + this.ttsType.getFolder();
    }

    public final TtsType getTtsType() {
        return this.ttsType;
    }

    public final boolean isAi() {
        return this.ttsType == TtsType.AI;
    }

    public final boolean isAmazon() {
        return this.ttsType == TtsType.AMAZON;
    }

    public final boolean isAudioMan() {
        return this.isAudioMan;
    }

    public final int getBaseDataVersion() {
        return this.baseDataVersion;
    }

    public final boolean isUseZoeDecode() {
        return this.useZoeDecode;
    }

    public final boolean isFileNameCommonRule() {
        return this.fileNameCommonRule;
    }

    public final void setAudioMan(boolean isAudioMan) {
        this.isAudioMan = isAudioMan;
    }

    public final void setBaseDataVersion(int baseDataVersion) {
        this.baseDataVersion = baseDataVersion;
    }

    public final void setFileNameCommonRule(boolean fileNameCommonRule) {
        this.fileNameCommonRule = fileNameCommonRule;
    }

    public final void setGeneratedSource(GeneratedSource generatedSource) {
        Intrinsics.checkNotNullParameter(generatedSource, "<set-?>");
        this.generatedSource = generatedSource;
    }

    public final void setPitch(String pitch) {
        Intrinsics.checkNotNullParameter(pitch, "<set-?>");
        this.pitch = pitch;
    }

    public final void setRate(String rate) {
        Intrinsics.checkNotNullParameter(rate, "<set-?>");
        this.rate = rate;
    }

    public final void setSamplingRate(String samplingRate) {
        Intrinsics.checkNotNullParameter(samplingRate, "<set-?>");
        this.samplingRate = samplingRate;
    }

    public final void setText(String text) {
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        this.text = text;
    }

    public final void setTtsType(TtsType ttsType) {
        Intrinsics.checkNotNullParameter(ttsType, "<set-?>");
        this.ttsType = ttsType;
    }

    public final void setUseZoeDecode(boolean useZoeDecode) {
        this.useZoeDecode = useZoeDecode;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AudioParams)) {
            return false;
        }
        AudioParams other2 = (AudioParams) other;
        if (this.ttsType != other2.ttsType) {
            return false;
        }
        if (this.generatedSource != other2.generatedSource) {
            return false;
        }
        if (this.useZoeDecode != other2.useZoeDecode) {
            return false;
        }
        if (this.baseDataVersion != other2.baseDataVersion) {
            return false;
        }
        if (!Intrinsics.areEqual(this.samplingRate, other2.samplingRate)) {
            return false;
        }
        if (this.isAudioMan != other2.isAudioMan) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rate, other2.rate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pitch, other2.pitch)) {
            return false;
        }
        if (this.fileNameCommonRule != other2.fileNameCommonRule) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A multiply-by-31 chain over the same fields as equals; int overflow simply wraps, which
        // does not affect hashing.
        return (((((((((((((((this.ttsType.hashCode() * 31) + this.generatedSource.hashCode()) * 31) + Boolean.hashCode(this.useZoeDecode)) * 31) + Integer.hashCode(this.baseDataVersion)) * 31) + this.samplingRate.hashCode()) * 31) + Boolean.hashCode(this.isAudioMan)) * 31) + this.rate.hashCode()) * 31) + this.pitch.hashCode()) * 31) + Boolean.hashCode(this.fileNameCommonRule);
    }

    public String toString() {
        TtsType ttsType = this.ttsType;
        GeneratedSource generatedSource = this.generatedSource;
        boolean useZoeDecode = this.useZoeDecode;
        int baseDataVersion = this.baseDataVersion;
        String samplingRate = this.samplingRate;
        boolean isAudioMan = this.isAudioMan;
        String rate = this.rate;
        String pitch = this.pitch;
        boolean fileNameCommonRule = this.fileNameCommonRule;
        // The version appears under the label base_data_version, the constructor's parameter name,
        // not the field name.
        return "AudioParams(ttsType=" + ttsType + ", generatedSource=" + generatedSource + ", useZoeDecode=" + useZoeDecode + ", base_data_version=" + baseDataVersion + ", samplingRate=" + samplingRate + ", isAudioMan=" + isAudioMan + ", rate=" + rate + ", pitch=" + pitch + ", fileNameCommonRule=" + fileNameCommonRule + ")";
    }

    /**
     * Each set bit of mask replaces one argument with its default, from bit 1 for ttsType up to
     * bit 256 for fileNameCommonRule. For example, mask 65 (1 + 64) uses TtsType.MICROSOFT and an
     * empty rate and keeps the other arguments as passed. The marker parameter only keeps this
     * signature distinct from the other constructor.
     */
    public AudioParams(TtsType ttsType, GeneratedSource generatedSource, boolean useZoeDecode, int baseDataVersion, String samplingRate, boolean isAudioMan, String rate, String pitch, boolean fileNameCommonRule, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? TtsType.MICROSOFT : ttsType, (mask & 2) != 0 ? GeneratedSource.MICROSOFT : generatedSource, (mask & 4) != 0 ? true : useZoeDecode, (mask & 8) != 0 ? -1 : baseDataVersion, (mask & 16) != 0 ? "" : samplingRate, (mask & 32) != 0 ? true : isAudioMan, (mask & 64) != 0 ? "" : rate, (mask & 128) != 0 ? "sara" : pitch, (mask & 256) != 0 ? true : fileNameCommonRule);
    }
}
