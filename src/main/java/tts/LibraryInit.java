/*
 * Only loads the stored skip flag of TtsSettings. Call it before setSkipped so that later changes
 * are saved.
 */
package tts;

import android.content.Context;

/** Sets up the voice library for the given (locale-wrapped) application context. */
public class LibraryInit {
    private LibraryInit() {
    }

    public static void init(Context context) {
        TtsSettings.INSTANCE.load(context);
    }
}
