/*
 * A checked exception that carries only the message it receives.
 */
package errors;

/** A download result's error: see download.DownloadManager. */
public class ResourceUnavailableException extends Exception {
    public ResourceUnavailableException(String message) {
        super(message);
    }
}
