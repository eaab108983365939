/*
 * Small string helpers: a null-or-empty check and a polynomial hash over characters.
 */
package unnamed;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern PATTERN = Pattern.compile("([\t\r\n])+");

    public static boolean isEmpty(String text) {
        return text == null || text.length() <= 0;
    }

    /**
     * Uses the same base-31 recurrence as String.hashCode, with int overflow wrapping. Example:
     * "ab" gives 31*97+98 = 3105, and "" gives 0. A null argument throws.
     */
    public static int computeHash(String content) {
        int result = 0;
        if (content.length() > 0) {
            char[] chars = content.toCharArray();
            int index = 0;
            int value = 0;
            while (index < chars.length) {
                value = 31 * value + chars[index];
                index++;
            }
            result = value;
        }
        return result;
    }
}
