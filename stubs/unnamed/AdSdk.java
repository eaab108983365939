// Stand-in for the ad SDK, which is not rebuilt here: it fetches and shows no ad.
package unnamed;

import android.util.Log;

public final class AdSdk {
    /** Asks for an ad in the slot; there is no ad network here, so none is loaded (false). */
    public static boolean load(String slot) {
        Log.i("AdSdk", "no ad SDK here, slot not loaded: " + slot);
        return false;
    }
}
