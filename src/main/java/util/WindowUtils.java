package util;

public class WindowUtils {
}
