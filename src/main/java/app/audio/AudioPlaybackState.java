package app.audio;

// Which recorded coach voice plays: the male one (true) or the female one (false).
public final class AudioPlaybackState {
    private static volatile boolean playAudioMan;

    private AudioPlaybackState() {
    }

    public static void setPlayAudioMan(boolean man) {
        playAudioMan = man;
    }

    public static boolean isPlayAudioMan() {
        return playAudioMan;
    }
}
