/*
 * The open button checks usage access on each tap. The listener then runs after dismiss, whether
 * settings opened or access was already granted.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

import com.garrilix.jljbq.R;
import com.garrilix.walk.utils.PermissionHelper;

/**
 * Explains why usage access is needed. Its open button sends the user to the usage-access
 * settings when access is missing, then closes and calls OnOpenListener.onOpen.
 */
public class PermissionGuideDialog extends Dialog {

    public interface OnOpenListener {
        void onOpen();
    }

    /**
     * Optional; without a listener the button only closes the dialog, after the settings jump if
     * one was needed.
     */
    private OnOpenListener onOpenListener;

    public PermissionGuideDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_permission_guide);
        findViewById(R.id.permissionOpenTv).setOnClickListener(v -> {
            if (!PermissionHelper.hasPermission(activity)) {
                try {
                    activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    ToastUtils.show(activity.getString(R.string.flow_permission_no_settings));
                }
            }
            dismiss();
            if (onOpenListener != null) onOpenListener.onOpen();
        });
    }

    public void setOnOpenListener(OnOpenListener listener) {
        this.onOpenListener = listener;
    }
}
