/*
 * A checked exception that holds just the message passed in.
 */
package errors;

/** A download result's error: see download.DownloadManager. */
public class DownloadErrorException extends Exception {
    public DownloadErrorException(String message) {
        super(message);
    }
}
