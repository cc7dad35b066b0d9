/*
 * Holds one immutable history row with 13 fields, which the DAO binds and reads in this order: id,
 * uid, level, period, day, completedAt, deletedAt, source, updatedAt, title, note, tag, comment.
 * The mask-taking constructor and copy$default apply Kotlin default-argument bit masks, one bit
 * per parameter starting at bit 0 for id. copy builds a fresh instance, so a change never alters
 * the original. equals and hashCode both cover all 13 fields, so two entities read from the same
 * row compare equal.
 */
package app.plan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 单条 Plan 历史记录。
 */
public final class PlanHistoryEntity {
    public static final Companion Companion = new Companion(null);
    private final long id;
    private final String uid;
    private final int level;
    private final int period;
    private final int day;
    /**
     * Boxed so a NULL column stays null: the DAO binds NULL for a null value here and reads null
     * back through isNull.
     */
    private final Long completedAt;
    private final Long deletedAt;
    private final int source;
    private final long updatedAt;
    /**
     * title, note, tag and comment may be null and map to NULL columns, unlike uid.
     */
    private final String title;
    private final String note;
    private final String tag;
    private final String comment;

    public PlanHistoryEntity(long id,
    String uid, int level, int period, int day,
    Long completedAt,
    Long deletedAt, int source, long updatedAt,
    String title,
    String note,
    String tag,
    String comment) {
        super();
        this.id = id;
        this.uid = uid;
        this.level = level;
        this.period = period;
        this.day = day;
        this.completedAt = completedAt;
        this.deletedAt = deletedAt;
        this.source = source;
        this.updatedAt = updatedAt;
        this.title = title;
        this.note = note;
        this.tag = tag;
        this.comment = comment;
    }

    // Kotlin 默认参数构造：mask 中置位的参数取默认值
    public PlanHistoryEntity(long id, String uid, int level, int period, int day, Long completedAt, Long deletedAt,
            int source, long updatedAt, String title, String note, String tag, String comment, int mask,
            DefaultConstructorMarker marker) {
        // Only id and the four trailing strings have defaults. Bit 0x1 gives id 0, and bits 0x200,
        // 0x400, 0x800 and 0x1000 give null for title, note, tag and comment; other bits are
        // ignored. For example, mask 0x201 yields id 0 and a null title while keeping the given
        // note.
        this((mask & 1) != 0 ? 0L : id, uid, level, period, day, completedAt, deletedAt, source, updatedAt,
                (mask & 0x200) != 0 ? null : title, (mask & 0x400) != 0 ? null : note,
                (mask & 0x800) != 0 ? null : tag, (mask & 0x1000) != 0 ? null : comment);
    }

    // Kotlin 默认参数 copy：mask 中置位的参数沿用原对象的值
    public static PlanHistoryEntity copy$default(PlanHistoryEntity entity, long id, String uid, int level,
            int period, int day, Long completedAt, Long deletedAt, int source, long updatedAt, String title,
            String note, String tag, String comment, int mask, Object unused) {
        // Bit n of mask selects field n in declaration order. Mask 0x21 keeps the original id
        // (0x1) and completedAt (0x20) and takes every other value from the arguments, while mask
        // 0x1FFF returns a copy equal to the original.
        return entity.copy((mask & 1) != 0 ? entity.id : id, (mask & 2) != 0 ? entity.uid : uid,
                (mask & 4) != 0 ? entity.level : level, (mask & 8) != 0 ? entity.period : period,
                (mask & 0x10) != 0 ? entity.day : day, (mask & 0x20) != 0 ? entity.completedAt : completedAt,
                (mask & 0x40) != 0 ? entity.deletedAt : deletedAt, (mask & 0x80) != 0 ? entity.source : source,
                (mask & 0x100) != 0 ? entity.updatedAt : updatedAt, (mask & 0x200) != 0 ? entity.title : title,
                (mask & 0x400) != 0 ? entity.note : note, (mask & 0x800) != 0 ? entity.tag : tag,
                (mask & 0x1000) != 0 ? entity.comment : comment);
    }

    /**
     * Returns a new instance even when every argument equals the current value.
     */
    public final PlanHistoryEntity copy(long id, String uid, int level, int period, int day, Long completedAt,
            Long deletedAt, int source, long updatedAt, String title, String note, String tag, String comment) {
        return new PlanHistoryEntity(id, uid, level, period, day, completedAt, deletedAt, source, updatedAt, title,
                note, tag, comment);
    }

    public final java.lang.String getUid() {
        return uid;
    }

    public final int getDay() {
        return day;
    }

    public final int getPeriod() {
        return period;
    }

    /**
     * Null when the stored column was NULL.
     */
    public final java.lang.Long getCompletedAt() {
        return completedAt;
    }

    public final java.lang.String getTitle() {
        return title;
    }

    public final java.lang.String getNote() {
        return note;
    }

    public final java.lang.String getTag() {
        return tag;
    }

    public final java.lang.String getComment() {
        return comment;
    }

    public final long getId() {
        return id;
    }

    public final int getLevel() {
        return level;
    }

    public final Long getDeletedAt() {
        return deletedAt;
    }

    public final int getSource() {
        return source;
    }

    public final long getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Compares fields in declaration order, primitives with != and references with
     * Intrinsics.areEqual, which treats two nulls as equal; the first differing field returns
     * false.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlanHistoryEntity)) {
            return false;
        }
        PlanHistoryEntity entity = (PlanHistoryEntity) other;
        if (id != entity.id) {
            return false;
        }
        if (!Intrinsics.areEqual(uid, entity.uid)) {
            return false;
        }
        if (level != entity.level) {
            return false;
        }
        if (period != entity.period) {
            return false;
        }
        if (day != entity.day) {
            return false;
        }
        if (!Intrinsics.areEqual(completedAt, entity.completedAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(deletedAt, entity.deletedAt)) {
            return false;
        }
        if (source != entity.source) {
            return false;
        }
        if (updatedAt != entity.updatedAt) {
            return false;
        }
        if (!Intrinsics.areEqual(title, entity.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(note, entity.note)) {
            return false;
        }
        if (!Intrinsics.areEqual(tag, entity.tag)) {
            return false;
        }
        if (!Intrinsics.areEqual(comment, entity.comment)) {
            return false;
        }
        return true;
    }

    /**
     * Folds each field into a running int multiplied by 31, with nulls contributing 0 and overflow
     * wrapping. It covers the same 13 fields as equals, so equal entities hash equally; uid is
     * hashed without a null check.
     */
    @Override
    public int hashCode() {
        int result = ((((Long.hashCode(id) * 31 + uid.hashCode()) * 31 + Integer.hashCode(level)) * 31
                + Integer.hashCode(period)) * 31 + Integer.hashCode(day)) * 31;
        result = (result + (completedAt == null ? 0 : completedAt.hashCode())) * 31;
        result = (((result + (deletedAt == null ? 0 : deletedAt.hashCode())) * 31 + Integer.hashCode(source)) * 31
                + Long.hashCode(updatedAt)) * 31;
        result = (result + (title == null ? 0 : title.hashCode())) * 31;
        result = (result + (note == null ? 0 : note.hashCode())) * 31;
        result = (result + (tag == null ? 0 : tag.hashCode())) * 31;
        return result + (comment != null ? comment.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PlanHistoryEntity(id=" + id + ", uid=" + uid + ", level=" + level + "" + period + ", day=" + day
                + ", completedAt=" + completedAt + ", deletedAt=" + deletedAt + ", source=" + source
                + ", updatedAt=" + updatedAt + "" + title + "" + note + "" + tag + "" + comment + ")";
    }

    /**
     * Has no members; the public constructor takes a DefaultConstructorMarker and delegates to the
     * private one, which is how the static Companion field creates it.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
