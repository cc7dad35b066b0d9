package util;

public class DebugFlags {
}
