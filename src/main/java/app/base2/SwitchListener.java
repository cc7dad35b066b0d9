/*
 * Callback interface that reports which switch changed, by its id, and its new checked state.
 */
package app.base2;

public interface SwitchListener {
    void onSwitchChanged(int switchId, boolean isChecked);
}
