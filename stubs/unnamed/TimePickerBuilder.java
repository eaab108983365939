// Stand-in for the date picker library's TimePickerBuilder (library not served here).
package unnamed;

import android.content.Context;

import java.util.Calendar;

/**
 * Collects the picker settings and builds a {@link SettleDatePicker}. Only the day wheel exists
 * here: setType, setDividerType, setLineSpacing and setDrawDecorView are kept but not used, and
 * the picker is always shown in a dialog. The custom layout (setLayoutRes) is required and must
 * hold a NumberPicker, which becomes the day wheel.
 */
public class TimePickerBuilder {
    final Context context;
    final OnTimeSelectListener listener;
    int layoutRes;
    CustomLayoutListener customListener;
    int contentTextSize;
    boolean cyclic;
    boolean outSideCancelable = true;
    Calendar date;
    Calendar startDate;
    Calendar endDate;
    String dayLabel = "";

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setLayoutRes(int res, CustomLayoutListener customListener) {
        this.layoutRes = res;
        this.customListener = customListener;
        return this;
    }

    /** Wheels in the order year, month, day, hour, minute, second; only the day wheel exists here. */
    public TimePickerBuilder setType(boolean[] type) {
        return this;
    }

    /** Text size of the wheel in sp (applied on Android 10 and later). */
    public TimePickerBuilder setContentTextSize(int size) {
        this.contentTextSize = size;
        return this;
    }

    public TimePickerBuilder setDividerType(int dividerType) {
        return this;
    }

    public TimePickerBuilder setLineSpacing(float lineSpacing) {
        return this;
    }

    /** Whether the wheel wraps around from the last day to the first. */
    public TimePickerBuilder setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    /** The date the wheel starts at; the picked date keeps its year, month and time of day. */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** Days from startDate's day to endDate's day of the month can be picked. */
    public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** Labels in the order of setType; the day label follows every day on the wheel. */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        this.dayLabel = day == null ? "" : day;
        return this;
    }

    /** The wheel shows its label next to every item whatever is set here. */
    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    public TimePickerBuilder setDrawDecorView(boolean drawDecorView) {
        return this;
    }

    public SettleDatePicker build() {
        return new SettleDatePicker(this);
    }
}
