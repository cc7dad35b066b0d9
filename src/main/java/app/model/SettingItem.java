/*
 * A mutable row model with one field per display property and many alias accessors. Several
 * setters write viewType, several getters and setters share settingType, three setters write
 * description, and progress backs both getProgress and getCurrentValue. Screens set only the
 * fields they need and the adapter reads them; fields that are never set keep Java defaults (0,
 * false, null).
 */
package app.model;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.animation.Animation;

/**
 * One row of the older settings lists shown by {@link app.ui.PrefAdapter}: its view type picks the layout, its
 * setting type (a {@link SettingType} ordinal) tells the screen what a tap means.
 */
public class SettingItem {
    /**
     * Chooses the row layout; setViewType, setItemType, setType and setLevel all write it, so
     * whichever of them runs last wins.
     */
    private int viewType;
    /**
     * Stored as a SettingType ordinal; SettingType.fromOrdinal turns it back into a constant and
     * maps out-of-range values to NONE.
     */
    private int settingType;
    private String title;
    /**
     * A CharSequence, so styled text can be stored; setSubtitle, setSummary and setDetail are
     * interchangeable.
     */
    private CharSequence description;
    private String value;
    /**
     * Paired with selectedIndex; getDefaultValue reads the option at that index.
     */
    private String[] options;
    private int selectedIndex;
    private boolean checked;
    private int iconRes;
    private Uri iconUri;
    private Drawable imageDrawable;
    /**
     * One field shared by getProgress, getCurrentValue and setCurrentValue.
     */
    private int progress;
    private boolean userSelected;
    private boolean clickable;
    private boolean bold;
    private boolean expanded;
    private boolean highlighted;
    private int backgroundColor;
    /**
     * Written only by setValue(int), so the overload matters: an int argument stores a checked id
     * and leaves the string value untouched.
     */
    private int checkedId;
    private int markerRes;
    private int minHeight;
    private float titleTextSize;
    private int expandedIconRes;
    private int collapsedIconRes;
    private int actionIconRes;
    private CharSequence actionText;
    private Animation actionAnimation;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setItemType(int viewType) {
        this.viewType = viewType;
    }

    public void setType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Despite its name, it writes viewType exactly like the three setters above.
     */
    public void setLevel(int viewType) {
        this.viewType = viewType;
    }

    public int getSettingType() {
        return settingType;
    }

    /**
     * getSettingTypeId, getTypeId, getSettingId and getId all return the same field as
     * getSettingType.
     */
    public int getSettingTypeId() {
        return settingType;
    }

    public int getTypeId() {
        return settingType;
    }

    public int getSettingId() {
        return settingType;
    }

    public int getId() {
        return settingType;
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    /**
     * setSettingId, setTypeId and setId all write the same field as setSettingType.
     */
    public void setSettingId(int settingType) {
        this.settingType = settingType;
    }

    public void setTypeId(int settingType) {
        this.settingType = settingType;
    }

    public void setId(int settingType) {
        this.settingType = settingType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public void setSubtitle(CharSequence description) {
        this.description = description;
    }

    public void setSummary(CharSequence description) {
        this.description = description;
    }

    public void setDetail(CharSequence description) {
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** A radio row keeps its checked button's id. */
    public void setValue(int checkedId) {
        this.checkedId = checkedId;
    }

    /** The option at the selected index: what a dropdown row shows when it has no value of its own. */
    public String getDefaultValue() {
        // With options {a, b, c} and selectedIndex 1 this gives b; a null array, or an index of -1
        // or 3, gives an empty string instead of throwing.
        return options != null && selectedIndex >= 0 && selectedIndex < options.length ? options[selectedIndex] : "";
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public Uri getIconUri() {
        return iconUri;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    /**
     * Stores the drawable that getImageDrawable later returns, as a reference kept on this row
     * rather than a resource id.
     */
    public void setPlayerIcon(Drawable imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public int getProgress() {
        return progress;
    }

    public int getCurrentValue() {
        return progress;
    }

    public void setCurrentValue(int progress) {
        this.progress = progress;
    }

    public boolean isUserSelected() {
        return userSelected;
    }

    public void setUserSelected(boolean userSelected) {
        this.userSelected = userSelected;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getCheckedId() {
        return checkedId;
    }

    public int getMarkerRes() {
        return markerRes;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public int getExpandedIconRes() {
        return expandedIconRes;
    }

    public int getCollapsedIconRes() {
        return collapsedIconRes;
    }

    public int getActionIconRes() {
        return actionIconRes;
    }

    public CharSequence getActionText() {
        return actionText;
    }

    public Animation getActionAnimation() {
        return actionAnimation;
    }
}
