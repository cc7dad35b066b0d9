/*
 * Plain mutable holder for a duration, a level and a label with no validation; the fields start as
 * 0, 0 and null.
 */
package plan;

public class PlanStep {
    private int duration;
    private int level;
    private String label;

    public int getDuration() {
        return this.duration;
    }

    public int getLevel() {
        return this.level;
    }

    public String getLabel() {
        return this.label;
    }

    public void setDuration(int i) {
        this.duration = i;
    }

    public void setLevel(int i) {
        this.level = i;
    }

    public void setLabel(String str) {
        this.label = str;
    }
}
