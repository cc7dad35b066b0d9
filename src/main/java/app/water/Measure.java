/*
 * Plain holder pairing a name and unit with a float amount, all public and mutable.
 */
package app.water;

public class Measure {
    public String unit;
    public String name;
    public float amount;

    public Measure(String unit, String name, float amount) {
        this.unit = unit;
        this.name = name;
        this.amount = amount;
    }
}
