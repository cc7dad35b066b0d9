/*
 * A single callback taking an event name and the file it concerns.
 */
package workout.audio;

/** Hears the audio module's events (downloads, unzips) for analytics. */
public interface AudioListener {
    void onEvent(String eventName, String fileName);
}
