/*
 * Checks that evaluate(t, start, end) maps a fraction t from 0 to 1 onto values from start to end.
 * The sine curve gives start + (end − start)·sin(t·π/2), and the back curve overshoots end before
 * settling on it.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class EasingTest {
    @Test
    public void curvesRunFromStartToStartPlusChange() {
        EaseOutSine sine = new EaseOutSine(1000f);
        assertEquals(10f, sine.evaluate(0f, 10, 30), 1e-4f);
        // At t = 0.5 this is 10 + 20·sin(π/4) ≈ 24.14.
        assertEquals(10f + 20f * (float) Math.sin(Math.PI / 4), sine.evaluate(0.5f, 10, 30), 1e-3f);
        assertEquals(30f, sine.evaluate(1f, 10, 30), 1e-4f);

        EaseOutBack back = new EaseOutBack(1000f, 1.70158f);
        assertEquals(10f, back.evaluate(0f, 10, 30), 1e-4f);
        assertTrue(back.evaluate(0.7f, 10, 30) > 30f);
        assertEquals(30f, back.evaluate(1f, 10, 30), 1e-4f);
    }
}
