/*
 * Three public static switches, all on by default. Any code can flip them at run time, and nothing
 * here stores them.
 */
package util;

/**
 * How reminders are scheduled: through AlarmManager, through JobScheduler, and with a stored entry for the
 * push (FCM) check. The settings debug page switches each one.
 */
public class DebugFlags {
    public static boolean alarm = true;
    public static boolean job = true;
    public static boolean fcm = true;
}
