package tts;

public class LayoutIds {
}
