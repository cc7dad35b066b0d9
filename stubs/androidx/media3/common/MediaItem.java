// Stand-in for androidx.media3.common.MediaItem (media3 is not served): an item played from a uri.
package androidx.media3.common;

import android.net.Uri;

public final class MediaItem {
    /**
     * media3's MediaItem has no public uri field; there the uri sits in its localConfiguration.
     */
    public final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }
}
