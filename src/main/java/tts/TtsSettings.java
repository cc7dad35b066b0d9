package tts;

public class TtsSettings {
}
