/*
 * A sine ease-out curve: it moves quickly at first and slows as time nears duration.
 */
package unnamed;

import com.daimajia.easing.BaseEasingMethod;

public class EaseOutSine extends BaseEasingMethod {
    public EaseOutSine(float duration) {
        super(duration);
    }

    @Override
    public Float calculate(float time, float start, float change, float duration) {
        // The constant is π/2, so time 0 gives start and time equal to duration gives
        // start+change.
        return Float.valueOf((change * ((float) Math.sin((time / duration) * 1.5707963267948966d))) + start);
    }
}
