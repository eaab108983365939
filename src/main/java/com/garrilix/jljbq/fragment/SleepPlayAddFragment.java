/*
 * Records one sleep entry: the user picks a start and an end, each with a system date dialog
 * followed by a time dialog, and the picks are kept in fields as display text plus numeric day and
 * minute keys. When the add button is pressed, saveSleepPlay checks that both ends are set and in
 * order. It then turns the span into an hours-and-minutes text and a quality label with a type
 * code, and inserts a SleepPlayBean through SleepPlayDao. The host activity is finished by the
 * back button, and by the add button only when the insert succeeds.
 */
package com.garrilix.jljbq.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.bean.walk.SleepPlayBean;
import com.garrilix.jljbq.R;
import com.garrilix.walk.base.BaseFragment;

import java.time.LocalDate;
import java.util.Calendar;

import unnamed.SleepPlayDao;
import unnamed.ToastUtils;

public class SleepPlayAddFragment extends BaseFragment implements View.OnClickListener {


    private ImageView backView;
    private TextView startTimeTv,endTimeTv;
    private Button addButton;
    /**
     * Package-private values: createDate is the end date as year/month/day, startDateTime and
     * endDateTime are month/day plus a zero-padded time, and the last three are set by
     * saveSleepPlay.
     */
    String createDate, startDateTime, endDateTime, durationTime, remarksTip, intervalType;
    private String TAG = this.getClass().getName();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sleep_play_add, container, false);
        initViews(rootView);
        return rootView;
    }

    public boolean canExit() {
        return true;
    }

    private void initViews(View view){
        backView = view.findViewById(R.id.sleep_play_add_back);
        startTimeTv = view.findViewById(R.id.sleep_play_add_start);
        endTimeTv = view.findViewById(R.id.sleep_play_add_end);
        addButton = view.findViewById(R.id.sleep_play_add_btn);

        endTimeTv.setOnClickListener(this);
        startTimeTv.setOnClickListener(this);
        backView.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sleep_play_add_back) {
            getActivity().finish();
        } else if (id == R.id.sleep_play_add_end) {
            showDateTimePicker(endTimeTv, "endTime");
        } else if (id == R.id.sleep_play_add_start) {
            showDateTimePicker(startTimeTv, "startTime");
        } else if (id == R.id.sleep_play_add_btn) {
            // A failed or incomplete save leaves the screen open; only the ordering checks show a
            // toast.
            if (saveSleepPlay()) {
                getActivity().finish();
            }

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Opens a date dialog on today and, once a date is set, a 24-hour time dialog on the current
     * time; type selects which fields the picks fill.
     */
    private void showDateTimePicker(View view, String type) {
        final Calendar c = Calendar.getInstance();


        new DatePickerDialog(getContext(), android.R.style.Theme_Material_Light_Dialog_Alert, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                StringBuffer sb = new StringBuffer(); //定义变量表示选中的时间
                StringBuffer sbstart =new StringBuffer();
                StringBuffer sbend =new StringBuffer();
                // DatePicker months are 0-based, hence month + 1 in every text and in
                // LocalDate.of.
                sb.append(year + "/" + (month + 1) + "/" + dayOfMonth);
                if(type.equals("startTime")){
                    sbstart.append((month + 1) + "/" + dayOfMonth);
                    // Day key used only for differences: days since the epoch, so consecutive days
                    // differ by 1, across months too.
                    startDateKey = (int) LocalDate.of(year, month + 1, dayOfMonth).toEpochDay();
                }

                if(type.equals("endTime")){
                    createDate = year + "/" + (month + 1) + "/" + dayOfMonth;
                    sbend.append((month + 1) + "/" + dayOfMonth);
                    endDateKey = (int) LocalDate.of(year, month + 1, dayOfMonth).toEpochDay();
                }

                //选择时间
                new TimePickerDialog(getContext(), android.R.style.Theme_Material_Light_Dialog_Alert, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // The on-screen text keeps unpadded minutes, e.g. 7:5, while the stored
                        // text below pads them to 7:05.
                        sb.append("  " + hourOfDay + ":" + minute);

                        ((TextView) view).setText(sb);
                        if(type.equals("startTime")){
                            String min = minute<10?("0"+minute):(minute+"");
                            sbstart.append("  " + hourOfDay + ":" + min);
                            startDateTime  = sbstart.toString();
                            // Minutes since midnight, e.g. 23:05 gives 1385.
                            startMinuteOfDay = hourOfDay*60+minute;
                            startMinute = minute;
                        }
                        if(type.equals("endTime")){
                            String min = minute<10?("0"+minute):(minute+"");
                            sbend.append("  " + hourOfDay + ":" + min);
                            endDateTime  = sbend.toString();
                            endMinuteOfDay = hourOfDay*60+minute;
                            endMinute = minute;
                        }

                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    int startDateKey, endDateKey;
    /**
     * -1 marks a side whose time has not been chosen yet; saveSleepPlay will not save until both
     * are set.
     */
    int startMinuteOfDay = -1;
    int endMinuteOfDay = -1;
    int startMinute = 0;
    int endMinute = 0;

    private boolean saveSleepPlay() {
        // Missing picks return false with no toast.
        if (createDate == null || startDateTime == null || endDateTime == null || startMinuteOfDay == -1 || endMinuteOfDay == -1) {
            return false;
        }

        // An end date before the start date is rejected here; the same-day order check follows
        // below.
        if (endDateKey - startDateKey < 0) {
            ToastUtils.showToast("结束时间必须大于开始时间哦！");
            return false;
        }



        int totalCycleDay = endDateKey - startDateKey;
        // Span in minutes, e.g. start 23:00 (1380) and end 07:30 the next day (450) gives 1440 +
        // 450 - 1380 = 510, so 8 hours 30 minutes.
        int totalCycleTime = totalCycleDay * 24 * 60 + endMinuteOfDay - startMinuteOfDay;
        int hour = totalCycleTime / 60;
        int minute = totalCycleTime % 60;

        if ((endDateKey - startDateKey < 0 && minute < 0)) {
            ToastUtils.showToast("结束时间必须大于开始时间哦！");
            return false;
        }

        // After the check above only 0 can reach here: on the same day an end time earlier than
        // the start is rejected, while equal times pass with 0 minutes.
        if (totalCycleDay <= 0) {

            if (startMinuteOfDay <= endMinuteOfDay) {

            } else {
                ToastUtils.showToast("结束时间必须大于开始时间哦！");
                return false;
            }

            if (startMinuteOfDay == endMinuteOfDay) {
                if (startMinute <= endMinute) {

                } else {
                    ToastUtils.showToast("结束时间必须大于开始时间哦！");
                    return false;
                }
            }

        }


        // e.g. 510 minutes gives 8小时30分钟; a span under an hour gives only the minutes part.
        if (hour > 0) {
            durationTime = hour + "小时";

            durationTime = durationTime + minute + "分钟";
        } else {
            durationTime = minute + "分钟";
        }

        // Rated by whole hours, truncated: under 6 is type 1, 6 is 2, 7 to 9 is 3, over 9 is 4, so
        // 9 h 59 min still rates 3. The span is never negative here, so every case sets both
        // fields.
        if (hour < 6) {
            remarksTip = "差";
            intervalType = "1";
        } else if (hour >= 6 && hour < 7) {
            remarksTip = "尚可";
            intervalType = "2";
        } else if (hour >= 7 && hour <= 9) {
            remarksTip = "良好";
            intervalType = "3";
        } else if (hour > 9) {
            remarksTip = "睡多了";
            intervalType = "4";
        }

        SleepPlayDao mDao = SleepPlayDao.getInstance(getContext());
        SleepPlayBean mSleepPlay = new SleepPlayBean();

        mSleepPlay.setStartDate(startDateTime);
        mSleepPlay.setDurationTime(durationTime);
        mSleepPlay.setCreateDate(createDate);
        mSleepPlay.setEndDate(endDateTime);
        mSleepPlay.setIntervalType(intervalType);
        mSleepPlay.setRemarksTip(remarksTip);


        // An id of -1 is treated as failure and returns false.
        long id = mDao.insert(mSleepPlay);

        if (id != -1) {
            return true;
        } else
            return false;

    }

}
