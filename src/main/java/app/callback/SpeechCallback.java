package app.callback;

// Told when a spoken text is over (or could not be spoken).
public interface SpeechCallback {
    void onResult(String causeCode);
}
