/*
 * Extends AdBanner with text and integer fields filled through plain setters, and tags each new
 * instance with the label "companion".
 */
package ads;

public class Settings2 extends AdBanner {

    public String summary;
    public int limit;
    public String hint;
    public String label11;
    public int offset;
    public String subtitle2;
    public String caption2;
    public String title2;
    public int count;
    public int index;

    public Settings2() {
        // label is inherited from AdBanner; create() goes through this constructor, so instances
        // built either way carry this label.
        this.label = "companion";
    }

    public static Settings2 create() {
        return new Settings2();
    }

    public void setTitle2(String value) {
        this.title2 = value;
    }

    /**
     * Writes caption2; there is no field named caption.
     */
    public void setCaption(String value) {
        this.caption2 = value;
    }

    public void setSubtitle2(String value) {
        this.subtitle2 = value;
    }

    public void setHint(String value) {
        this.hint = value;
    }

    public void setSummary(String value) {
        this.summary = value;
    }

    /**
     * The label2 setter and getter read and write label11, which is separate from the inherited
     * label.
     */
    public void setLabel2(String value) {
        this.label11 = value;
    }

    public String getSubtitle2() {
        return this.subtitle2;
    }

    public String getLabel2() {
        return this.label11;
    }

    /**
     * The four int setters store values as given, with no range checks.
     */
    public void setIndex(int value) {
        this.index = value;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public void setLimit(int value) {
        this.limit = value;
    }

    public void setOffset(int value) {
        this.offset = value;
    }
}
