package unnamed;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Debug log under the fixed tag "LogUtil2". */
    public static void log(String msg) {
        Log.d("LogUtil2", msg);
    }
}
