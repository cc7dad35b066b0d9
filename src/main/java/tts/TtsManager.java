package tts;

public class TtsManager {
}
