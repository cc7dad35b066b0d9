// Stand-in for androidx.media3.exoplayer.ExoPlayer (media3 is not served): Builder.build() gives a
// player that plays the item with android.media.MediaPlayer and reports its states and errors.
package androidx.media3.exoplayer;

import android.content.Context;

import androidx.media3.common.Player;

public interface ExoPlayer extends Player {
    final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public ExoPlayer build() {
            return new MediaPlayerExoPlayer(context);
        }
    }
}
