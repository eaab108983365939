/*
 * Shows short toasts through the application context, and showToast is only a second name that
 * calls show.
 */
package unnamed;

import android.widget.Toast;

import com.garrilix.common.app.AppConstants;

public class ToastUtils {
    public static void show(String text) {
        Toast.makeText(AppConstants.context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        show(text);
    }
}
