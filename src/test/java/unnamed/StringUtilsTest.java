/*
 * isEmpty is true only for null and "", so a space counts as text. computeHash equals
 * String.hashCode: "ab" gives 97·31 + 98 = 3105, "" gives 0, and longer text wraps on int overflow
 * the same way.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringUtilsTest {
    @Test
    public void isEmptyAndComputeHash() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils.isEmpty(" "));
        assertEquals(3105, StringUtils.computeHash("ab"));
        assertEquals(0, StringUtils.computeHash(""));
        String text = "计步器 wraps on overflow";
        assertEquals(text.hashCode(), StringUtils.computeHash(text));
    }
}
