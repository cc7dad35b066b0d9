/*
 * Holds one sound entry: an id, its audio file, a duration, the original name, a clear flag, a
 * start delay and an optional listener. file, originalName and delay are fixed at construction,
 * while id and duration can be changed through setters. equals and hashCode cover all seven
 * fields, and a null listener hashes to 0.
 */
package app.tts;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class SoundConfig {
    private int id;
    private final File file;
    private int duration;
    private final String originalName;
    private boolean isClear;
    private final long delay;
    /**
     * May be null; the mask constructor sets it to null when bit 64 is set.
     */
    private workout.audio.StringCallback finishedListener;

    /**
     * Throws if file or originalName is null; finishedListener is not checked.
     */
    public SoundConfig(int id, File file, int duration, String originalName, boolean isClear, long delay, workout.audio.StringCallback finishedListener) {
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(originalName, "originalName");
        this.id = id;
        this.file = file;
        this.duration = duration;
        this.originalName = originalName;
        this.isClear = isClear;
        this.delay = delay;
        this.finishedListener = finishedListener;
    }

    public final long getDelay() {
        return this.delay;
    }

    public final File getFile() {
        return this.file;
    }

    public final workout.audio.StringCallback getFinishedListener() {
        return this.finishedListener;
    }

    public final int getId() {
        return this.id;
    }

    public final String getOriginalName() {
        return this.originalName;
    }

    public final boolean isClear() {
        return this.isClear;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SoundConfig)) {
            return false;
        }
        SoundConfig other2 = (SoundConfig) other;
        if (this.id != other2.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.file, other2.file)) {
            return false;
        }
        if (this.duration != other2.duration) {
            return false;
        }
        if (!Intrinsics.areEqual(this.originalName, other2.originalName)) {
            return false;
        }
        if (this.isClear != other2.isClear) {
            return false;
        }
        if (this.delay != other2.delay) {
            return false;
        }
        if (!Intrinsics.areEqual(this.finishedListener, other2.finishedListener)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // id and duration are mutable and feed the hash, so changing either after the object is
        // stored in a hash-based collection leaves it unreachable there.
        int hashCode = ((((((((((Integer.hashCode(this.id) * 31) + this.file.hashCode()) * 31) + Integer.hashCode(this.duration)) * 31) + this.originalName.hashCode()) * 31) + Boolean.hashCode(this.isClear)) * 31) + Long.hashCode(this.delay)) * 31;
        workout.audio.StringCallback stringCallback = this.finishedListener;
        return hashCode + (stringCallback == null ? 0 : stringCallback.hashCode());
    }

    public String toString() {
        return "SoundConfig(id=" + this.id + ", file=" + this.file + ", duration=" + this.duration + ", originalName=" + this.originalName + ", isClear=" + this.isClear + ", delay=" + this.delay + ", finishedListener=" + this.finishedListener + ")";
    }

    public SoundConfig(int id, File file, int duration, String originalName, boolean isClear, long delay, workout.audio.StringCallback finishedListener, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 1, 4, 16, 32 and 64 set id, duration, isClear, delay and finishedListener to 0, 0,
        // false, 0 and null. file and originalName are always taken as passed, so bits 2 and 8
        // change nothing.
        this((mask & 1) != 0 ? 0 : id, file, (mask & 4) != 0 ? 0 : duration, originalName, (mask & 16) != 0 ? false : isClear, (mask & 32) != 0 ? 0L : delay, (mask & 64) != 0 ? null : finishedListener);
    }
}
