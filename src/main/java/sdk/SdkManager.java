package sdk;

public final class SdkManager {

    /** The steps an {@link InitCallback} is told of. */
    public enum Event {
        STARTED,
        FINISHED
    }

    private SdkManager() {
    }
}
