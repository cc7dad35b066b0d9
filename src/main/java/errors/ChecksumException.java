/*
 * A checked exception that carries only the message it is given.
 */
package errors;

/** A download result's error: see download.DownloadManager. */
public class ChecksumException extends Exception {
    public ChecksumException(String message) {
        super(message);
    }
}
