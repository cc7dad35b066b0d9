package ads;

public class PlaybackListener {
}
