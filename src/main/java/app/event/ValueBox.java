/*
 * Wraps one int in a public field that callers can read and overwrite at any time.
 */
package app.event;

public class ValueBox {
    public int value;

    public ValueBox(int value) {
        this.value = value;
    }
}
