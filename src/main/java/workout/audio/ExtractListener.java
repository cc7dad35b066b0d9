/*
 * Callbacks that ZipExtractor.unzip reports to: start, success, or the exception that stopped
 * extraction.
 */
package workout.audio;

public interface ExtractListener {
    void onError(Exception e);
 
    void onStart();
 
    void onSuccess();
}
