/*
 * One eager instance holds a volatile screen name, so a name set on any thread is seen by readers
 * on others.
 */
package app.report;

/** Holds the name of the screen on show, for the reports made while it is open. */
public final class ReportHolder {
    private static final ReportHolder instance = new ReportHolder();
    public volatile String screenName = "";

    private ReportHolder() {
    }

    public static ReportHolder getInstance() {
        return instance;
    }
}
