/*
 * A checked exception that keeps only the given message.
 */
package errors;

/** A download result's error: see download.DownloadManager. */
public class MissingMd5Exception extends Exception {
    public MissingMd5Exception(String message) {
        super(message);
    }
}
