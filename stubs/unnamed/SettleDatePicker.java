// Stand-in for the date picker library's TimePickerView, built by TimePickerBuilder (library not served here).
package unnamed;

import android.app.Dialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * A dialog holding the builder's custom layout, whose NumberPicker is the day wheel, limited to
 * the range days and starting at the builder's date.
 */
public class SettleDatePicker {
    private final Dialog dialog;
    private final NumberPicker dayWheel;
    private final Calendar base;
    private final OnTimeSelectListener listener;

    SettleDatePicker(TimePickerBuilder builder) {
        listener = builder.listener;
        base = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();

        View root = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null);
        dayWheel = findWheel(root);
        if (dayWheel == null) throw new IllegalStateException("the custom layout has no NumberPicker");

        int minDay = builder.startDate != null ? builder.startDate.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = builder.endDate != null ? builder.endDate.get(Calendar.DAY_OF_MONTH)
                : base.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] days = new String[maxDay - minDay + 1];
        for (int i = 0; i < days.length; i++) days[i] = (minDay + i) + builder.dayLabel;
        dayWheel.setMinValue(minDay);
        dayWheel.setMaxValue(maxDay);
        dayWheel.setDisplayedValues(days);
        dayWheel.setValue(base.get(Calendar.DAY_OF_MONTH));
        dayWheel.setWrapSelectorWheel(builder.cyclic);
        if (builder.contentTextSize > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dayWheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    builder.contentTextSize, builder.context.getResources().getDisplayMetrics()));
        }

        if (builder.customListener != null) builder.customListener.customLayout(root);

        dialog = new Dialog(builder.context);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
    }

    private static NumberPicker findWheel(View view) {
        if (view instanceof NumberPicker) return (NumberPicker) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                NumberPicker found = findWheel(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** The confirm action: hands the picked date to the OnTimeSelectListener. */
    public void returnData() {
        Calendar picked = (Calendar) base.clone();
        // Only the day of month comes from the wheel; year, month and time stay those of the
        // starting date, while the library's picker reads each field from its own wheel.
        picked.set(Calendar.DAY_OF_MONTH, dayWheel.getValue());
        // The day wheel is passed as v where the library passes the clicked view.
        if (listener != null) listener.onTimeSelect(picked.getTime(), dayWheel);
    }
}
