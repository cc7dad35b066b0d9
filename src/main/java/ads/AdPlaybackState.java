package ads;

/**
 * Playback state of a banner's media.
 */
public class AdPlaybackState {
    public static final AdPlaybackState DEFAULT = new AdPlaybackState();
}
