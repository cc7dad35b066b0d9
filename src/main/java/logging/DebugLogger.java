package logging;

public class DebugLogger {
}
