/*
 * Plain mutable holder for one row of the plan share list, read and written only through its
 * getters and setters.
 */
package running.tracker.gps.map.vo;

/** One row of the plan share list. */
public class ShareItem {
    private int type;
    /**
     * Row kind as a ShareItemType ordinal; ShareItemType.fromValue turns it back, and an
     * out-of-range value becomes SHARE_SUMMARY.
     */
    private int itemType;
    private String text;
    private String actionText;
    /**
     * setValues keeps the caller's array itself, so later changes to that array show through
     * getValues.
     */
    private String[] values;
    private boolean editable;
    private int iconRes;
    private int backgroundColor;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
