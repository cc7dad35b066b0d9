// Stand-in for androidx.media3.common.PlaybackException (media3 is not served).
package androidx.media3.common;

public class PlaybackException extends Exception {
    /**
     * media3's constructor also takes an error code, which this one lacks.
     */
    public PlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
