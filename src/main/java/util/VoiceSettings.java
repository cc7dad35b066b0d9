package util;

public class VoiceSettings {
}
