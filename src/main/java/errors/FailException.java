/*
 * A checked exception with no message or cause, told apart by type.
 */
package errors;

/** A download result's error: see download.DownloadManager. */
public class FailException extends Exception {
    public FailException() {
    }
}
