/*
 * Wraps each message in a new Exception and passes it to CrashReporter.instance.recordException.
 * The exception's stack trace points at report, not at where the error arose.
 */
package util;

import app.util.CrashReporter;

/** Reports a download error message to the crash reporter. */
public class ErrorLogger {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    public void report(String message) {
        CrashReporter.instance.recordException(new Exception(message));
    }
}
