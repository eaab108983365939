// Stand-in for the analytics SDK (not served): events only go to the log.
package unnamed;

import android.content.Context;
import android.util.Log;

public final class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void onEvent(Context context, String event) {
        Log.i("Analytics", "event " + event);
    }
}
