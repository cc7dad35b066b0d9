package tts;

public class AppSettings {
    public static class ConfirmCallback {
    }
    public static class ReadyCallback {
    }
    public static class SpeakCallback {
    }
}
