package tts;

public class ViewIds {
}
