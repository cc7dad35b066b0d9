/*
 * Immutable: all four values are final and set once by the constructor, whose arguments run
 * height, weight, date, bmi.
 */
package app.format;

/**
 * One weight entry: the weight in kg on a day (date in millis). WeightDialog saves it with height
 * and BMI left at 0.
 */
public class WeightRecord {
    public final double height;
    public final double weight;
    public final long date;
    public final double bmi;

    public WeightRecord(double height, double weight, long date, double bmi) {
        this.height = height;
        this.weight = weight;
        this.date = date;
        this.bmi = bmi;
    }
}
