/*
 * Holds a fixed logging identity (name, value, code, priority, flags, sink) plus a mutable state
 * and tag, and routes every log call to its sink. The shorthand methods all funnel through
 * logLevel into logDetailed, which hands this logger itself, with event, level, value, message and
 * extra, to LogSink.log.
 */
package ads;

public final class Logger {

    /**
     * Shared instance with an empty name, no value, code -1, priority 999, flags 0 and the sink
     * LogSinks.DEFAULT.
     */
    public static final Logger EMPTY = new Logger("", null, -1, 999, 0, LogSinks.DEFAULT);

    public final Integer code;
    public final String value;
    public final String name;
    public final int priority;
    public final int flags;
    public final LogSink sink;
    public int state;
    public String tag;

    public Logger(String name, String value, Integer code, int priority, int flags, LogSink sink) {
        this.name = name;
        this.value = value;
        this.code = code;
        this.priority = priority;
        this.flags = flags;
        this.sink = sink;
    }

    public static Logger create(String name, int code, int priority, LogSink sink) {
        return new Logger(name, null, code, priority, 0, sink);
    }

    /**
     * Uses flags 2 and code -1, where create uses flags 0 and the given code.
     */
    public static Logger createWarning(String name, int priority, LogSink sink) {
        return new Logger(name, null, -1, priority, 2, sink);
    }

    public AdEnvironment open(String key, String value) {
        return new AdEnvironment(this, key, value);
    }

    public String getTag() {
        return this.tag;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Level 0 with no message; logWarning passes level 1, and both error variants pass level 3.
     */
    public void log(int event, int value) {
        this.logLevel(event, 0, value, null);
    }

    public final void logLevel(int event, int level, int value, String message) {
        this.logDetailed(event, level, value, message, null);
    }

    /**
     * extra is null on every path through the other log methods here; only direct callers can set
     * it.
     */
    public final void logDetailed(int event, int level, int value, String message, String extra) {
        this.sink.log(this, event, level, value, message, extra);
    }

    public void logMessage(int event, int value, String message) {
        this.logLevel(event, 0, value, message);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getState() {
        return this.state;
    }

    public void logError(int event, int value) {
        this.logLevel(event, 3, value, null);
    }

    public void logErrorMessage(int event, int value, String message) {
        this.logLevel(event, 3, value, message);
    }

    public void logWarning(int event, int value, String message) {
        this.logLevel(event, 1, value, message);
    }
}
