package util;

public class DebugHelper {
}
