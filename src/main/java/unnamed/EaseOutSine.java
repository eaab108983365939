package unnamed;

import com.daimajia.easing.u1497;

public class EaseOutSine extends u1497 {
    @Override
    public Float Ь(float time, float start, float change, float duration) {
        // The factor is pi/2, so the curve runs from start to start+change at duration.
        return Float.valueOf((change * ((float) Math.sin((time / duration) * 1.5707963267948966d))) + start);
    }
}
