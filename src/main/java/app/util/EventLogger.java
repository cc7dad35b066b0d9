package app.util;

public class EventLogger {
}
