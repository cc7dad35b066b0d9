/*
 * Sends text to the speech engine through Analytics, either queued behind current speech or
 * cutting it off. When the engine call fails, it answers the callback itself.
 */
package app.view;

import android.content.Context;

import app.callback.SpeechCallback;
import app.speech.Analytics;

// The speaker that says a text with the text-to-speech engine; VoiceSpeaker adds the recorded voices.
public class BaseMapView {

    /** Says the text after what is being said. */
    public void speak(Context context, String text, boolean isFemale, SpeechCallback callback, boolean workout) {
        say(context, text, false, callback);
    }

    /** Says the text at once, cutting off what is being said. */
    public void speakDirect(Context context, String text, boolean isFemale, SpeechCallback callback, boolean workout) {
        say(context, text, true, callback);
    }

    private void say(Context context, String text, boolean flush, SpeechCallback callback) {
        // When Analytics.speak returns false, onResult gets the text at once so a waiting caller
        // still proceeds; a null callback is skipped.
        if (!Analytics.getInstance().speak(context, text, flush, callback) && callback != null) {
            callback.onResult(text);
        }
    }
}
