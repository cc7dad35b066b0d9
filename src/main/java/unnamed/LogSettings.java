/*
 * One eagerly created instance holds the level. It starts at NONE until setLogLevel changes it,
 * and nothing synchronizes or stores the value.
 */
package unnamed;

/** How much the app's libraries log. */
public final class LogSettings {
    private static final LogSettings instance = new LogSettings();
    private LogLevel logLevel = LogLevel.NONE;

    private LogSettings() {
    }

    public static LogSettings getInstance() {
        return instance;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }
}
