/*
 * Sends Android error logs that are prefixed with the calling method, file and line, splitting
 * long messages into chunks. Each public entry point records its caller in shared static fields
 * and then passes the message through logChunked. logChunked does nothing unless
 * UnitPreference.releaseMode is true, and otherwise hands each chunk to a Printer. logError prints
 * with Log.e, while logSilent passes a printer that discards its output.
 */
package app.util;

import android.util.Log;

import app.util2.StringDecoder;

/**
 *  工具类
 */
public class DebugLog {

    private static final String TAG = StringDecoder.decode("", "");
    private static String fileName;
    private static String methodName;
    private static int lineNumber;

    /**
     * Reads the caller fields that saveCaller set just before, so it must run after saveCaller
     * within the same call.
     */
    private static String buildMessage(String msg) {
        StringBuilder caller = new StringBuilder();
        caller.append(methodName);
        caller.append(StringDecoder.decode("", ""));
        caller.append(fileName);
        caller.append(StringDecoder.decode("", ""));
        caller.append(lineNumber);
        caller.append(StringDecoder.decode("", ""));
        caller.append(msg);

        return caller.toString();
    }

    public static void logSilent(String msg) {
        // The Throwable is created inside this method, so index 0 of its stack trace is this
        // method and index 1 is the code that called it.
        saveCaller(new Throwable().getStackTrace());

        logChunked(msg, new Printer() {
            @Override
            public void print(String tag, String msg) {
            }
        });
    }

    public static void logError(String msg) {
        saveCaller(new Throwable().getStackTrace());

        logChunked(msg, new Printer() {
            @Override
            public void print(String tag, String msg) {
                Log.e(tag, msg);
            }
        });
    }

    /**
     * Overwrites static fields that every call shares, so the caller recorded here is the one from
     * the most recent call.
     */
    private static void saveCaller(StackTraceElement[] stackTrace) {
        fileName = stackTrace[1].getFileName();
        methodName = stackTrace[1].getMethodName();
        lineNumber = stackTrace[1].getLineNumber();
    }

    private static boolean isDebug() {
        return UnitPreference.releaseMode;
    }


    /**
     * Splits messages into chunks of 4000 characters, each with the caller prefix. For example, a
     * message of 9000 characters prints the ranges 0 to 4000, 4000 to 8000 and 8000 to 9000.
     */
    private static void logChunked(String msg, Printer printer) {
        if (!isDebug()) {
            return;
        }

        if (msg.length() > 4000) {
            for (int i = 0; i < msg.length(); i += 4000) {
                int max = i + 4000;
                if (max < msg.length()) {
                    printer.print(TAG, buildMessage(msg.substring(i, max)));
                } else {
                    printer.print(TAG, buildMessage(msg.substring(i, msg.length())));
                }
            }
        } else {
            printer.print(TAG, buildMessage(msg));
        }
    }

    interface Printer {
        void print(String tag, String msg);
    }
}
