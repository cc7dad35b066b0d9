package tts;

public class StringIds {
}
