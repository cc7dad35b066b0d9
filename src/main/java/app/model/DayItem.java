/*
 * Holds a weekday label and its checked state; getIconRes picks one of the two icon resources
 * given to setIcons, and both ids stay 0 until setIcons is called.
 */
package app.model;

/** One weekday row of the reminder's repeat-days picker (DaysAdapter). */
public class DayItem {
    public String label;
    public boolean checked;
    private int checkedIconRes;
    private int uncheckedIconRes;

    public DayItem(String label, boolean checked) {
        this.label = label;
        this.checked = checked;
    }

    public void setIcons(int checkedIconRes, int uncheckedIconRes) {
        this.checkedIconRes = checkedIconRes;
        this.uncheckedIconRes = uncheckedIconRes;
    }

    public int getIconRes() {
        return checked ? checkedIconRes : uncheckedIconRes;
    }
}
