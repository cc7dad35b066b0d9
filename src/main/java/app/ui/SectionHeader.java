/*
 * Value object that pairs a SectionType with a title string resource; equality and hashing both
 * use both fields.
 */
package app.ui;

// One section of the plan tab: which section, and the string resource of its title.
public final class SectionHeader {
    private final SectionType type;
    private final int titleResId;

    public SectionHeader(SectionType type, int titleResId) {
        this.type = type;
        this.titleResId = titleResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SectionHeader)) {
            return false;
        }
        SectionHeader other = (SectionHeader) o;
        return type == other.type && titleResId == other.titleResId;
    }

    @Override
    public int hashCode() {
        // type must be non-null here or hashCode throws. The multiplier by 31 mixes the fields: a
        // type whose hash is h with title id 5 gives h times 31 plus 5.
        return type.hashCode() * 31 + titleResId;
    }
}
