/*
 * A back-style ease-out curve whose output overshoots the end value and then settles, with
 * overshoot setting how far.
 */
package unnamed;

import com.daimajia.easing.BaseEasingMethod;

public class EaseOutBack extends BaseEasingMethod {
    private float overshoot;

    public EaseOutBack(float duration, float overshoot) {
        super(duration);
        this.overshoot = overshoot;
    }

    @Override
    public Float calculate(float time, float start, float change, float duration) {
        // progress runs from -1 to 0; at -1 the formula gives start, and at 0 it gives
        // start+change.
        float progress = (time / duration) - 1.0f;
        float amount = this.overshoot;
        return Float.valueOf(change * (progress * progress * ((amount + 1.0f) * progress + amount) + 1.0f) + start);
    }
}
