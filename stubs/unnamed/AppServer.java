// Stand-in for the app's account and withdrawal server, which is not rebuilt here: it keeps the
// account state and each withdrawal type's video progress in memory, in this process.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class AppServer {
    private static final AppServer INSTANCE = new AppServer();
    /** type -> {needNum, finishNum} */
    private final Map<String, int[]> progress = new HashMap<>();

    public static AppServer getInstance() {
        return INSTANCE;
    }

    /** Clears the account: its withdrawal progress is forgotten. */
    public synchronized boolean clearUser() {
        progress.clear();
        return true;
    }

    public synchronized void setProgress(String type, int needNum, int finishNum) {
        progress.put(type, new int[]{needNum, finishNum});
    }

    /** {needNum, finishNum} of the type, {0, 0} when the server holds none. */
    public synchronized int[] getProgress(String type) {
        int[] p = progress.get(type);
        return p == null ? new int[]{0, 0} : p.clone();
    }
}
