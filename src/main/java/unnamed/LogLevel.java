/*
 * Levels for LogSettings, ordered from no logging to full logging.
 */
package unnamed;

public enum LogLevel {
    NONE,
    BASIC,
    FULL
}
