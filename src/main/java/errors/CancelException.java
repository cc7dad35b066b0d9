/*
 * A checked exception with no message or cause; its type alone tells the caller what happened.
 */
package errors;

/** A download result's error: see download.DownloadManager. */
public class CancelException extends Exception {
    public CancelException() {
    }
}
