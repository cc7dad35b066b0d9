/*
 * Turns small integer codes into short digit strings, and writes mode and purchase-state messages
 * to the logs. formatCode splits an index into a row and a column of a three-wide grid and passes
 * both to buildMessage. labelFor is a separate lookup from code to label. MessageHelper joins each
 * message with a label from modeLabel and sends it to both DebugLog and Logger. Notifier keeps a
 * mutable IapConfig state, changed through setState, and its show methods log that state's label.
 */
package app.share;

import android.content.Context;

import app.util.DebugLog;
import app.util.Logger;

import app.util2.StringDecoder;

import app.model.IapConfig;

public class ShareText {

    public static String formatCode(int mode, int index) {
        // The index is read as a position in rows of three, with both numbers counted from 1:
        // index 5 gives row 2 and column 3. A negative index is not refused: index -1 gives 1 and
        // 0, because Java division truncates toward zero.
        int firstNum = index / 3 + 1;
        int secondNum = index % 3 + 1;
        // Mode 4 skips the grid. The first number becomes 0 and the second becomes index + 1, so
        // index 5 gives 0 and 6.
        if (mode == 4) {
            firstNum = 0;
            secondNum = index + 1;
        }
        return buildMessage(mode, firstNum, secondNum);
    }

    public static String buildMessage(int clef, int num1, int num2) {
        // The numbers are appended as decimal text with no separator, so the pairs 1, 12 and 11, 2
        // both give 112.
        String msg = "";
        switch (clef) {
            case 0:
                msg = "" + num1 + num2;
                break;
            case 1:
                msg = "" + num1 + num2;
                break;
            case 2:
                msg = "" + num1 + num2;
                break;
            case 3:
                msg = "" + num1 + num2;
                break;
            // Case 4 keeps only num2, which matches formatCode's mode 4, where num1 is always 0.
            case 4:
                msg = "" + num2;
                break;
            // Cases 5, 21, 22 and -1 use neither number.
            case 5:
                msg = "";
                break;
            case 6:
                msg = "" + num1 + num2;
                break;
            case 7:
                msg = "" + num1 + num2;
                break;
            case 8:
                msg = "" + num1 + num2;
                break;
            case 9:
                msg = "" + num1 + num2;
                break;
            case 21:
                msg = "";
                break;
            case 22:
                msg = "";
                break;
            case -1:
                msg = "";
                break;
            // Any code without a case puts the code itself in front: clef 10 with 2 and 3 gives
            // 1023, and clef -2 with the same numbers gives -223.
            default:
                msg = clef + "" + num1 + num2;
                break;
        }
        return msg;
    }

    /**
     * Maps an int code to a fixed label string. Only code 1 returns the readable word run, and
     * codes without a case fall to the default branch.
     */
    public static String labelFor(int i) {
        switch (i) {
            case 0:
                return "";
            case 1:
                return "run";
            case 21:
                return "";
            case 22:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            case 4:
                return "";
            case 6:
                return "";
            case 7:
                return "";
            case 8:
                return "";
            case 9:
                return "";
            case 11:
                return "";
            case 12:
                return "";
            default:
                return "";
        }
    }

    public static class MessageHelper {
        public static void showMode(Context context, int i) {
            // The message is a decoded prefix followed by the mode label. The same text goes to
            // DebugLog with one more prefix, and to Logger under a decoded tag.
            String msg = StringDecoder.decode("", "") + modeLabel(i);
            DebugLog.logSilent(StringDecoder.decode("", "") + msg);
            Logger.log(context, StringDecoder.decode("", ""), msg);
        }

        /**
         * Only modes 1 to 3 have their own labels. Any other mode appends the default branch's
         * string.
         */
        private static String modeLabel(int mode) {
            switch (mode) {
                case 1:
                    return StringDecoder.decode("", "");
                case 2:
                    return StringDecoder.decode("", "");
                case 3:
                    return StringDecoder.decode("", "");
                default:
                    return "";
            }
        }

        /**
         * Follows the same steps as showMode, but with its own decoded strings.
         */
        public static void showEvent(Context context, int i) {
            String msg = StringDecoder.decode("", "") + modeLabel(i);
            DebugLog.logSilent(StringDecoder.decode("", "") + msg);
            Logger.log(context, StringDecoder.decode("", ""), msg);
        }

        public static void showResult(Context context, int i) {
            String msg = StringDecoder.decode("", "") + modeLabel(i);
            DebugLog.logSilent(StringDecoder.decode("", "") + msg);
            Logger.log(context, StringDecoder.decode("", ""), msg);
        }

        public static void showMessage(Context context, int mode, String extra) {
            // The extra text is appended unchanged after a second decoded piece. A null extra
            // becomes the text null through string concatenation.
            String msg = StringDecoder.decode("", "") + modeLabel(mode) + StringDecoder.decode("", "") + extra;
            DebugLog.logSilent(StringDecoder.decode("", "") + msg);
            Logger.log(context, StringDecoder.decode("", ""), msg);
        }
    }

    public static class Notifier {
        /**
         * Starts as IapConfig.DEFAULT. It can be set to null through setState, and every show
         * method then treats null as nothing to log.
         */
        private IapConfig state;

        public Notifier() {
            state = IapConfig.DEFAULT;
        }

        /**
         * Logs only the label and, unlike the other show methods, has no check for the purchased
         * state.
         */
        public void showSummary(Context context) {
            if (state == null) {
                return;
            }
            Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", "") + state.getLabel());
        }

        public void showDetails(Context context) {
            if (state == null) {
                return;
            }
            Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", "") + state.getLabel());
            // Identity comparison with the PURCHASED constant: the second line is logged only for
            // that exact instance.
            if (IapConfig.PURCHASED == state) {
                Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        }

        /**
         * Same steps as showDetails, with its own decoded strings. showWarning and showStatus
         * follow the same pattern.
         */
        public void showAlert(Context context) {
            if (state == null) {
                return;
            }
            Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", "") + state.getLabel());
            if (IapConfig.PURCHASED == state) {
                Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        }

        public void showWarning(Context context) {
            if (state == null) {
                return;
            }
            Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", "") + state.getLabel());
            if (IapConfig.PURCHASED == state) {
                Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        }

        public void showStatus(Context context) {
            if (state == null) {
                return;
            }
            Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", "") + state.getLabel());

            if (IapConfig.PURCHASED == state) {
                Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        }

        public IapConfig getState() {
            return state;
        }

        /**
         * No check is made here. Passing null makes every show method return early until a
         * non-null state is set.
         */
        public void setState(IapConfig iapConfig) {
            state = iapConfig;
        }
    }
}
