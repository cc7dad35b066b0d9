package adshow;

/**
 * Callbacks of showing a full-screen ad.
 */
public final class ShowCallbacks {

    public interface ResultCallback {
        void onResult(boolean shown);
    }
}
