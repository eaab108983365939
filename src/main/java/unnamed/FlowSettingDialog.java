/*
 * The OK button parses the trimmed text. Only a positive value closes the dialog and then reaches
 * the listener.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.garrilix.jljbq.R;

/**
 * Asks for the monthly mobile data plan in GB; an empty or non-positive number is refused with a
 * toast and the dialog stays open.
 */
public class FlowSettingDialog extends Dialog {

    public interface OnFlowSetListener {
        void onFlowSet(float gb);
    }

    /**
     * May be null; a valid entry then just closes the dialog.
     */
    private OnFlowSetListener onFlowSetListener;

    public FlowSettingDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_flow_setting);
        EditText gbEt = findViewById(R.id.flowGbEt);
        findViewById(R.id.flowGbOkTv).setOnClickListener(v -> {
            float gb = parseGb(gbEt.getText().toString().trim());
            if (gb <= 0) {
                ToastUtils.show(activity.getString(R.string.flow_gb_invalid));
                return;
            }
            // dismiss runs before the callback, so the listener sees the dialog already closed.
            dismiss();
            if (onFlowSetListener != null) onFlowSetListener.onFlowSet(gb);
        });
    }

    public void setOnFlowSetListener(OnFlowSetListener listener) {
        this.onFlowSetListener = listener;
    }

    private static float parseGb(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            // Text that fails to parse maps to 0, which the caller's gb <= 0 check rejects; "abc"
            // and "" both end here.
            return 0;
        }
    }
}
