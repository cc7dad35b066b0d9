// Part of the androidx.media3 ExoPlayer stand-in: the player, on android.media.MediaPlayer.
package androidx.media3.exoplayer;

import android.content.Context;
import android.media.MediaPlayer;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;

import java.util.concurrent.CopyOnWriteArrayList;

final class MediaPlayerExoPlayer implements ExoPlayer {
    private final Context context;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private MediaItem mediaItem;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private float volume = 1.0f;

    MediaPlayerExoPlayer(Context context) {
        this.context = context;
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public void prepare() {
        if (mediaItem == null) {
            return;
        }
        releasePlayer();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) return;
            prepared = true;
            mp.setVolume(volume, volume);
            changeState(STATE_READY);
            if (playWhenReady) {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer) changeState(STATE_ENDED);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) fail(new PlaybackException("MediaPlayer error " + what + "/" + extra, null));
            return true;
        });
        try {
            player.setDataSource(context, mediaItem.uri);
            changeState(STATE_BUFFERING);
            player.prepareAsync();
        } catch (Exception e) {
            fail(new PlaybackException(e.getMessage(), e));
        }
    }

    @Override
    public void play() {
        playWhenReady = true;
        if (prepared && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void stop() {
        playWhenReady = false;
        if (mediaPlayer != null) {
            releasePlayer();
            changeState(STATE_IDLE);
        }
    }

    @Override
    public void clearMediaItems() {
        // This only forgets the item, so a MediaPlayer already playing goes on. Removing every
        // item from ExoPlayer ends playback.
        mediaItem = null;
    }

    @Override
    public void release() {
        playWhenReady = false;
        releasePlayer();
        listeners.clear();
    }

    @Override
    public void setVolume(float volume) {
        // The volume is passed on as given. ExoPlayer first limits it to the range 0 to 1.
        this.volume = volume;
        if (prepared && mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    private void fail(PlaybackException error) {
        releasePlayer();
        for (Listener listener : listeners) {
            listener.onPlayerError(error);
        }
        changeState(STATE_IDLE);
    }

    /**
     * Listeners hear every call, even when the state has not changed: a second prepare() reports
     * BUFFERING again. ExoPlayer calls onPlaybackStateChanged only on a real change.
     */
    private void changeState(int state) {
        for (Listener listener : listeners) {
            listener.onPlaybackStateChanged(state);
        }
    }

    private void releasePlayer() {
        prepared = false;
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            player.release();
        }
    }
}
