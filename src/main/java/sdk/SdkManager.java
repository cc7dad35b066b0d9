/*
 * Holds only the Event type that InitCallback receives.
 */
package sdk;

/** The SDK start and the events it reports to an InitCallback. */
public final class SdkManager {
    private SdkManager() {
    }

    /**
     * An event carries only its name.
     */
    public static final class Event {
        public final String name;

        public Event(String name) {
            this.name = name;
        }
    }
}
