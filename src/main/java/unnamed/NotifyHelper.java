package unnamed;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotifyHelper {

    /** Whether the user lets this app post notifications. */
    public static boolean shouldNotify(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
