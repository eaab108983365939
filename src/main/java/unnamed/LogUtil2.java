package unnamed;

import android.util.Log;

public class LogUtil2 {
    public static void log(String msg) {
        Log.d("LogUtil2", msg);
    }
}
