/*
 * Rounds a number to exactly two decimals for display, building a new DecimalFormat on each call.
 */
package unnamed;

import java.text.DecimalFormat;

public class FormatUtil {
    /** Two decimals, e.g. 17.578125 gives "17.58". */
    public static String format(double number) {
        return new DecimalFormat("0.00").format(number);
    }
}
