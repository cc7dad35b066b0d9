/*
 * Gives the voice feedback one check. It delegates to Analytics.isReady, which also creates the
 * shared text-to-speech engine on first use.
 */
package app.speech;

import android.content.Context;

// Whether the text-to-speech engine can be used for the voice feedback.
public class TtsEngine {
    private static TtsEngine instance;

    public static synchronized TtsEngine getInstance() {
        if (instance == null) {
            instance = new TtsEngine();
        }
        return instance;
    }

    public boolean isAvailable(Context context) {
        return Analytics.getInstance().isReady(context);
    }
}
