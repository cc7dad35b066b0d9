/*
 * A checked exception with no message or cause, known by type alone.
 */
package errors;

/** A download result's error: see download.DownloadManager. */
public class TaskBusyException extends Exception {
    public TaskBusyException() {
    }
}
