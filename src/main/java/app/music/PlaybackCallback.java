/*
 * PlaybackManager implements these calls and applies each one on the main thread.
 */
package app.music;

import android.os.Bundle;

// What MusicControllerService reports about the music player it follows.
public interface PlaybackCallback {
    void onStateChanged(int state);

    void onMetadataChanged(Bundle metadata);

    void onConnectionLost();
}
