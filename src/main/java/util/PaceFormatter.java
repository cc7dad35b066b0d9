/*
 * Splits seconds into minutes and two-digit seconds, e.g. 125 gives 2'05", and negative input
 * clamps to 0'00".
 */
package util;

import java.util.Locale;

public class PaceFormatter {
    /** A pace in seconds per unit as m'ss". */
    public static String formatPace(int secondsPerUnit) {
        if (secondsPerUnit < 0) {
            secondsPerUnit = 0;
        }
        return String.format(Locale.ENGLISH, "%d'%02d\"", secondsPerUnit / 60, secondsPerUnit % 60);
    }
}
