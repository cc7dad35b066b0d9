/*
 * Records where log was called from and builds text prefixed with that caller's method, file and
 * line, cutting long messages into pieces of at most 4000 characters. The caller details sit in
 * static fields that every log call overwrites, so formatMessage relies on recordCaller having run
 * first.
 */
package iap.purchase;

import app.util2.StringDecoder;

public class CallerLogger {
   private static int lastLineNumber;
   private static String lastFileName;
   private static String lastMethodName;

   private static boolean isLoggingEnabled() {
      return true;
   }

   private static String formatMessage(String message) {
      return lastMethodName + StringDecoder.decode("", "") + lastFileName + StringDecoder.decode("", "") + lastLineNumber + StringDecoder.decode("", "") + message;
   }

   private static void recordCaller(StackTraceElement[] stack) {
      // Index 1 is the method that called log, because index 0 is log itself, where the Throwable
      // was created.
      lastFileName = stack[1].getFileName();
      lastMethodName = stack[1].getMethodName();
      lastLineNumber = stack[1].getLineNumber();
   }

   public static void log(String message) {
      if (!isLoggingEnabled()) {
         return;
      }

      StackTraceElement[] callerStack = (new Throwable()).getStackTrace();
      recordCaller(callerStack);

      int MAX_CHUNK  = 4000;
      if (message.length() > MAX_CHUNK) {
         // Example: a 9000-character message yields pieces 0–4000, 4000–8000 and 8000–9000.
         for (int i = 0; i < message.length(); i += MAX_CHUNK) {
            if (i + MAX_CHUNK < message.length()) {
               String longMsg = StringDecoder.decode("", "") + formatMessage(message.substring(i, i + MAX_CHUNK));
            } else {
               String longMsg = StringDecoder.decode("", "") + formatMessage(message.substring(i, message.length()));
            }
         }
      } else {
         String longMsg = StringDecoder.decode("", "") + formatMessage(message);
      }
   }
}
