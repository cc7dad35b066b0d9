/*
 * Holds an int fixed at construction and exposes it through a getter.
 */
package app.event;

public class Counter {
    private int value;

    public Counter(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
