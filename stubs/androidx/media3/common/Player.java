// Stand-in for androidx.media3.common.Player (media3 is not served): the calls SoundChannelPlayer makes.
package androidx.media3.common;

/**
 * Holds only a few of media3 Player's many methods.
 */
public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface Listener {
        default void onPlayerError(PlaybackException error) {
        }

        default void onPlaybackStateChanged(int playbackState) {
        }
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void setMediaItem(MediaItem mediaItem);

    void prepare();

    void play();

    void stop();

    void clearMediaItems();

    void release();

    void setVolume(float volume);
}
