package speaker;

public class SpeakerManager {
}
