package utils;

public class TtsHelper {
}
