/*
 * Callback that receives one string value.
 */
package workout.audio;

public interface StringCallback {
    void onResult(String value);
}
