package app.model;

import kotlin.jvm.internal.Intrinsics;
import app.util2.StringDecoder;

/**
 * Holds a key and a text value with a mutable playing flag; equality and hashing use all three
 * fields.
 */
public final class TtsItem {

    private final String key;

    private final String value;

    private boolean playing;

    /**
     * key and value are checked for null on construction, while playing may be either value.
     */
    public TtsItem(String key, String value, boolean isPlaying) {
        Intrinsics.checkNotNullParameter(key, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(value, StringDecoder.decode("", ""));
        this.key = key;
        this.value = value;
        this.playing = isPlaying;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }

    public final boolean isPlaying() {
        return this.playing;
    }


    /**
     * Because playing is part of equals and hashCode, changing it alters the hash, so an item
     * changed while stored in a hash-based set or as a map key can no longer be found there.
     */
    public final void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TtsItem)) {
            return false;
        } else {
            TtsItem that = (TtsItem) other;
            if (!Intrinsics.areEqual(this.key, that.key)) {
                return false;
            } else if (!Intrinsics.areEqual(this.value, that.value)) {
                return false;
            } else {
                return this.playing == that.playing;
            }
        }
    }

    public int hashCode() {

        // Combines the fields with the usual multiply-by-31 steps, in the same order that equals
        // compares them.
        int result = this.key.hashCode();
        result = result * 31 + this.value.hashCode();
        return result * 31 + Boolean.hashCode(this.playing);
    }


    public String toString() {
        return "TtsStringItem(key=" + this.key + ", value=" + this.value + ", isPlaying=" + this.playing + ")";
    }
}
