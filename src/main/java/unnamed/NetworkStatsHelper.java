package unnamed;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import java.util.Calendar;

/**
 * Device-wide traffic (received + sent bytes) between two times, read from NetworkStatsManager.
 * The queries need usage access.
 */
public class NetworkStatsHelper {
    private static final String TAG = "NetworkStatsHelper";

    private final NetworkStatsManager networkStatsManager;

    public NetworkStatsHelper(NetworkStatsManager networkStatsManager) {
        this.networkStatsManager = networkStatsManager;
    }

    /**
     * Mobile bytes between start and end; throws when the stats can't be read (no usage access,
     * no stats service).
     */
    public long queryMobileBytes(Context context, long start, long end) throws RemoteException {
        return bytes(networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE,
                subscriberId(context), start, end));
    }

    /** Mobile bytes between start and end, 0 when they can't be read. */
    public long getMobileCount(Context context, long start, long end) {
        try {
            return queryMobileBytes(context, start, end);
        } catch (Exception e) {
            LogUtil.d(TAG, "mobile stats unavailable: " + e);
            return 0;
        }
    }

    /** Wi-Fi bytes between start and end, 0 when they can't be read. */
    public long getWifiCount(long start, long end) {
        try {
            return bytes(networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_WIFI, "", start, end));
        } catch (Exception e) {
            LogUtil.d(TAG, "wifi stats unavailable: " + e);
            return 0;
        }
    }

    /** Midnight today. */
    public static long getTodayStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Midnight on the 1st of this month. */
    public static long getMonthStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTodayStartTime());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    private static long bytes(NetworkStats.Bucket bucket) {
        return bucket == null ? 0 : bucket.getRxBytes() + bucket.getTxBytes();
    }

    /**
     * From Android 10 on, null matches every mobile network (apps can no longer read the
     * subscriber id); before that the SIM's id is needed.
     */
    private static String subscriberId(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
