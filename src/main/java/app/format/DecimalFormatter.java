/*
 * Rounds a decimal string half up to two places and prints it in plain notation, optionally
 * without trailing zeros; for example " 2.345 " gives 2.35, blank or unparseable input gives an
 * empty string.
 */
package app.format;

import java.math.BigDecimal;

public class DecimalFormatter {
    public static String formatStripped(String input) {
        return format(input, true);
    }

    public static String format(String input, boolean stripTrailingZeros) {
        input = input.trim();
        if (input.length() == 0) {
            return "";
        }
        try {
            BigDecimal bd = new BigDecimal(input);
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            return stripTrailingZeros ? bd.stripTrailingZeros().toPlainString() : bd.toPlainString();
        } catch (Exception e) {
            return "";
        }
    }
}
