/*
 * Holds a reason's fixed label and a ticked flag that the chip adapter flips in place. Being
 * Serializable lets it be carried in an intent.
 */
package adapter;

import java.io.Serializable;

// One reason the user can tick on the feedback page (travels in the page's intent).
public class ReasonType implements Serializable {
    private final String text;
    private boolean selected;

    public ReasonType(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
