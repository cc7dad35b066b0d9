package logging;

/** The crash handler that LogWriter installs: writes the crash to the log file before the previous handler runs. */
public abstract class CrashHandler implements Thread.UncaughtExceptionHandler {
}
