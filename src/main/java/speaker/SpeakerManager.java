/*
 * Holds one global speaker reference in a static singleton; setSpeaker replaces it.
 */
package speaker;

/** Holds the speaker the voice feedback plays through; set once at application start. */
public final class SpeakerManager {
    public static final SpeakerManager instance = new SpeakerManager();
    /**
     * Typed as Object, so code that reads it must cast it.
     */
    public Object speaker;

    private SpeakerManager() {
    }

    public static void setSpeaker(Object s) {
        instance.speaker = s;
    }
}
