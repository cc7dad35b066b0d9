/*
 * An immutable result of a WaterGoalProvider. cups is a float, so a goal need not be a whole
 * number of cups.
 */
package unnamed;

/** The day's water goal: the amount as text, its unit and the number of cups it makes. */
public class WaterGoal {
    public final String amount;
    public final String unit;
    public final float cups;

    public WaterGoal(String amount, String unit, float cups) {
        this.amount = amount;
        this.unit = unit;
        this.cups = cups;
    }
}
