/*
 * Shows how much mobile data has been used in the current billing cycle against a plan size in GB
 * and a monthly settle day, both kept in SpHelper preferences along with the last byte count and
 * the remaining amount. initViews reads the stored values and, once a plan size exists, calls
 * loadFlowData. loadFlowData first has refreshCycleInfo compute the cycle start and the days left.
 * It then queries the byte count on an IO thread and hands the result to updateFlowUi on the main
 * thread. The plan-size dialog and the day-only picker write new values to the fields and
 * preferences and then reload, and query subscriptions are gathered in one CompositeDisposable
 * that onDestroy disposes.
 */
package com.garrilix.jljbq.fragment;

import android.app.Activity;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.bean.walk.EventTipsFinish;
import com.garrilix.jljbq.R;
import com.garrilix.jljbq.view.FlowWaveProgressView;
import com.garrilix.walk.base.BaseFragment;
import com.garrilix.walk.utils.ByteFormatUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import unnamed.FlowSettingDialog;
import unnamed.CustomLayoutListener;
import unnamed.LogUtil;
import unnamed.NetworkStatsHelper;
import unnamed.OnTimeSelectListener;
import unnamed.PermissionGuideDialog;
import unnamed.SettleDatePicker;
import unnamed.SpHelper;
import unnamed.TimePickerBuilder;

/**
 * 设置手机流量的fragment
 */
public class SetMobileFlowFragment extends BaseFragment implements View.OnClickListener {

    private ImageView backView;
    private TextView usedTrafficTv, lastTrafficTv, scaleTv, lastDateTv, settingFlowTv, flowTotalTv, settleDateTv;
    private FlowWaveProgressView flowWaveView;
    private RelativeLayout flowTotalLayout, settleDateLayout;
    private FrameLayout flowWaveLayout;

    /**
     * Built in initViews from the system NetworkStatsManager; queryFlowBytes uses it off the main
     * thread.
     */
    private NetworkStatsHelper networkStatsHelper;
    /**
     * Last byte count from the query, restored from KEY_ALL_BYTES_MOBILE so loadFlowData can draw
     * it before a fresh query returns.
     */
    private long totalBytes;
    /**
     * Captured in onCreateView before initViews, which needs it for the system service; onClick
     * does nothing while it is null, and every dialog is built with it.
     */
    private Activity activity;
    /**
     * Set by the settingFlowTv click and cleared by the plan-size row, so only a plan size set
     * through settingFlowTv also opens the settle-day picker.
     */
    private boolean isSettingFlow; //是否来自设置流量的点击事件
    private FlowSettingDialog flowDialog;
    private PermissionGuideDialog permissionDialog;
    private SettleDatePicker settleDatePicker;


    /**
     * Plan size in GB from KEY_MOBILE_FLOW_COUNT; it stays 0 until the user sets one, and
     * initViews skips loading while it is 0.
     */
    private float flowTotalGb;
    /**
     * settleDay is the day of month a cycle begins, 1 by default from KEY_SETTLE_DATE; today is
     * the day of month captured by the last refreshCycleInfo.
     */
    private int settleDay, today;
    /**
     * After refreshCycleInfo, cycleEndMillis is midnight of the settle day that began the current
     * cycle and todayMillis is the current time; queryFlowBytes passes them in that order as the
     * query window.
     */
    private long todayMillis, cycleEndMillis;
    /**
     * Created on the first addDisposable call, so it stays null if no query has run.
     */
    private CompositeDisposable disposables;

    private String TAG = "SetMobileFlowFragment";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_set_mobile_flow, container, false);
        initViews(rootView);
        return rootView;
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }


    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.keyboardEnable(true);
        immersionBar.fullScreen(false);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#3d3d3d");
        immersionBar.statusBarDarkFont(true);
        immersionBar.navigationBarColorTransform("#ffffff");
        immersionBar.init();
    }


    private void initViews(View rootView) {
        if (rootView == null) return;
        backView = rootView.findViewById(R.id.back);
        usedTrafficTv = rootView.findViewById(R.id.usedTrafficTv);
        lastTrafficTv = rootView.findViewById(R.id.lastTrafficTv);
        lastDateTv = rootView.findViewById(R.id.lastDateTv);
        flowWaveView = rootView.findViewById(R.id.flowWavePv);
        settingFlowTv = rootView.findViewById(R.id.settingFlowTv);
        flowTotalLayout = rootView.findViewById(R.id.flowTotalLay);
        flowTotalTv = rootView.findViewById(R.id.flowTotalTv);
        settleDateLayout = rootView.findViewById(R.id.settleDateLay);
        settleDateTv = rootView.findViewById(R.id.settleDateTv);
        scaleTv = rootView.findViewById(R.id.scaleTv);

        flowWaveLayout = rootView.findViewById(R.id.flowWaveLay);

        backView.setOnClickListener(this);
        settingFlowTv.setOnClickListener(this);
        flowTotalLayout.setOnClickListener(this);
        settleDateLayout.setOnClickListener(this);

        // A missing plan size reads as 0, which leaves the usage views untouched until a size is
        // set.
        flowTotalGb = (float) SpHelper.INSTANCE.getDouble("KEY_MOBILE_FLOW_COUNT", 0);
        settleDay = SpHelper.INSTANCE.getInt("KEY_SETTLE_DATE", 1);
        totalBytes = SpHelper.INSTANCE.getLong("KEY_ALL_BYTES_MOBILE", 0);

        NetworkStatsManager networkStatsManager = (NetworkStatsManager) activity.getApplicationContext().getSystemService(Context.NETWORK_STATS_SERVICE);

        networkStatsHelper = new NetworkStatsHelper(networkStatsManager);


        if (flowTotalGb > 0) loadFlowData();
    }


    @Override
    public void onClick(View v) {
        if (activity == null) return;

        switch (v.getId()) {
            case R.id.back:
                activity.onBackPressed();
                break;

            case R.id.settingFlowTv:
                // Goes through the permission guide first; its open callback is what shows the
                // plan-size dialog.
                isSettingFlow = true;
                showPermissionDialog();
                break;

            case R.id.flowTotalLay:
                isSettingFlow = false;
                showFlowDialog();
                break;

            case R.id.settleDateLay:
                showSettleDatePicker();
                break;

        }
    }

    public static SetMobileFlowFragment newInstance() {
        return new SetMobileFlowFragment();
    }


    private void showPermissionDialog() {
        // Built once and reused, so the onOpen listener is attached only on the first call.
        if (permissionDialog == null) {
            permissionDialog = new PermissionGuideDialog(activity);
            permissionDialog.setOnOpenListener(new PermissionGuideDialog.OnOpenListener() {
                @Override
                public void onOpen() {
                    showFlowDialog();
                }
            });
        }

        permissionDialog.show();
    }


    /**
     * Builds a fresh picker on every call, so its range and starting day follow the current month
     * and today.
     */
    private void showSettleDatePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间

        Calendar startDate = Calendar.getInstance();

        startDate.set(Calendar.DAY_OF_MONTH, 1);//设置成每月1号

        selectedDate.set(Calendar.HOUR_OF_DAY, 0);
        selectedDate.set(Calendar.SECOND, 0);
        selectedDate.set(Calendar.MINUTE, 0);
        selectedDate.set(Calendar.MILLISECOND, 0);

        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));//设置为这个月最后一天

        selectedDate.set(Calendar.HOUR_OF_DAY, 0);
        selectedDate.set(Calendar.SECOND, 0);
        selectedDate.set(Calendar.MINUTE, 0);
        selectedDate.set(Calendar.MILLISECOND, 0);

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            // Saves the chosen day as the settle day, then shows the days until the next
            // settlement: the chosen date if it is after today, otherwise the same day next month.
            @Override
            public void onTimeSelect(Date date, View v) {

                Calendar cd = Calendar.getInstance();
                cd.setTime(date);

                cd.set(Calendar.HOUR_OF_DAY, 0);
                cd.set(Calendar.SECOND, 0);
                cd.set(Calendar.MINUTE, 0);
                cd.set(Calendar.MILLISECOND, 0);
                int day = cd.get(Calendar.DAY_OF_MONTH);

                LogUtil.d(TAG, "---onTimeSelect--- day = " + day);


                SpHelper.INSTANCE.putInt("KEY_SETTLE_DATE", day);
                settleDay = day;
                if (settleDateTv != null) settleDateTv.setText("每月" + settleDay + "号");


                Date dateNow = new Date();
                cd.setTime(dateNow);
                cd.set(Calendar.HOUR_OF_DAY, 0);
                cd.set(Calendar.SECOND, 0);
                cd.set(Calendar.MINUTE, 0);
                cd.set(Calendar.MILLISECOND, 0);
                int curDay = cd.get(Calendar.DAY_OF_MONTH);

                todayMillis = cd.getTimeInMillis();//获取当前时间的long值


                // Example: today the 20th; picking the 5th gives the 5th of next month, while
                // picking the 25th gives the 25th of this month and 5 days.
                cd.setTime(date);

                //所选日期小于等于当天时，结算日取下个月
                if (day <= curDay) {
                    cd.add(Calendar.MONTH, 1);
                }


                cd.set(Calendar.HOUR_OF_DAY, 0);
                cd.set(Calendar.SECOND, 0);
                cd.set(Calendar.MINUTE, 0);
                cd.set(Calendar.MILLISECOND, 0);
                cycleEndMillis = cd.getTimeInMillis();//周期结束日的long值

                long diff = Math.abs(cycleEndMillis - todayMillis);
                long diffDays = diff / (1000 * 60 * 60 * 24);


                LogUtil.d(TAG, "---onTimeSelect--- 相差天数 = " + diffDays);
                if (lastDateTv != null) lastDateTv.setText(diffDays + "");

                // loadFlowData runs refreshCycleInfo, which recomputes todayMillis, cycleEndMillis
                // and the days label from the stored settle day before the query starts.
                loadFlowData();
            }
        });

        // The confirm handler reads the settleDatePicker field, which build assigns below before
        // the dialog can be shown or clicked.
        timePickerBuilder.setLayoutRes(R.layout.dialog_settle_date, new CustomLayoutListener() {
            @Override
            public void customLayout(View v) {
                TextView openSettingTv = v.findViewById(R.id.openSettingTv);
                openSettingTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        settleDatePicker.returnData();
                        settleDatePicker.dismiss();
                    }
                });
            }
        });

        // Only the third flag, the day wheel, is on; with the range below, the choice is a day
        // from the 1st to the last day of the current month.
        timePickerBuilder.setType(new boolean[]{false, false, true, false, false, false});
        timePickerBuilder.setContentTextSize(16);
        timePickerBuilder.setDividerType(3);
        timePickerBuilder.setLineSpacing(3.3f);

        timePickerBuilder.setCyclic(true);
        timePickerBuilder.setOutSideCancelable(true);
        timePickerBuilder.setDate(selectedDate);
        timePickerBuilder.setRangeDate(startDate, endDate);
        timePickerBuilder.setLabel("年", "月", "日", "时", "分", "秒");
        timePickerBuilder.isCenterLabel(false);
        timePickerBuilder.setDrawDecorView(false);
        settleDatePicker = timePickerBuilder.build();

        settleDatePicker.show();
    }


    private void showFlowDialog() {
        // Built once; each confirmed size is stored, shown and followed by a reload.
        if (flowDialog == null) {
            flowDialog = new FlowSettingDialog(activity);

            flowDialog.setOnFlowSetListener(new FlowSettingDialog.OnFlowSetListener() {
                @Override
                public void onFlowSet(float gb) {
                    flowTotalGb = gb;
                    // Stored as a double, the way initViews reads it back.
                    SpHelper.INSTANCE.putDouble("KEY_MOBILE_FLOW_COUNT", gb);

                    if (flowTotalTv != null) flowTotalTv.setText(gb + "GB");

                    loadFlowData();

                    if (isSettingFlow) showSettleDatePicker();

                    // Posted on the default EventBus after every size change, whichever row opened
                    // the dialog.
                    EventBus.getDefault().post(new EventTipsFinish());
                }
            });
        }

        flowDialog.show();
    }


    public void addDisposable(Disposable d) {
        // Created lazily so onDestroy finds null and skips disposal when no query ran.
        if (disposables == null) disposables = new CompositeDisposable();

        disposables.add(d);
    }


    /**
     * 装载流量数据
     */
    private void loadFlowData() {

        // Must run first: it sets cycleEndMillis and todayMillis, which queryFlowBytes reads on
        // the IO thread.
        refreshCycleInfo();//刷新流量数据周期相关信息
        // Shows the cached count at once; the fresh count replaces it in onNext.
        if (totalBytes > 0) updateFlowUi(totalBytes);


        // queryFlowBytes emits a single count on the IO scheduler, the result arrives on the main
        // thread, and the subscription is kept through addDisposable.
        Observable.create(this::queryFlowBytes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Long bytes) {
                        // Cached in the field and in KEY_ALL_BYTES_MOBILE, so the next opening can
                        // draw it immediately.
                        totalBytes = bytes;
                        SpHelper.INSTANCE.putLong("KEY_ALL_BYTES_MOBILE", bytes);
                        updateFlowUi(bytes);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Turns a used byte count into the used and remaining texts, the wave progress and the
     * remaining percent, and also stores the remaining text and percent in preferences.
     */
    private void updateFlowUi(Long bytes) {
        settingFlowTv.setVisibility(View.GONE);
        String usedTraffic = ByteFormatUtil.formatBytes(bytes);
        usedTrafficTv.setText(usedTraffic);  //已用流量


        // Plan GB times 1024 cubed is the byte total; e.g. 2 GB is 2147483648 bytes, and with
        // 536870912 used, 1610612736 remain. The arithmetic is in float, so large values are
        // rounded.
        float lastFlow = flowTotalGb * 1024 * 1024 * 1024 - bytes; //剩余流量
        String lastTraffic = ByteFormatUtil.formatBytes((long) lastFlow);
        lastTrafficTv.setText(lastTraffic);  //剩余流量
        SpHelper.INSTANCE.putString("KEY_MOBILE_FLOW_LAST_COUNT", lastTraffic);  //剩余流量


        flowWaveLayout.setVisibility(View.VISIBLE);

        LogUtil.d(TAG, " mFlowTotal= " + (flowTotalGb * 1024 * 1024 * 1024));
        LogUtil.d(TAG, " lastFlow= " + lastFlow);

        // The clamp comes after the remaining text is set and stored, so only the wave progress
        // and the percent are held at 0 or above.
        if (lastFlow < 0) lastFlow = 0;

        flowWaveView.setMax((long) (flowTotalGb * 1024 * 1024 * 1024));//流量总数
        flowWaveView.setProgress((long) lastFlow);//剩余流量
        // Truncated to an int; with the numbers above, 1610612736 / 2147483648 * 100 gives 75.
        int percent = (int) (lastFlow / (flowTotalGb * 1024 * 1024 * 1024) * 100);
        scaleTv.setText(percent + "%");  //剩余流量百分比
        SpHelper.INSTANCE.putInt("KEY_MOBILE_FLOW_PERCENT", percent);  //剩余流量百分比
    }


    /**
     * 刷新流量数据周期相关信息
     */
    private void refreshCycleInfo() {
        // todayMillis keeps the current time of day, not midnight, and serves as the end of the
        // query window.
        Date date = new Date();//获取当前时间

        Calendar cd = Calendar.getInstance();
        cd.setTime(date);

        today = cd.get(Calendar.DAY_OF_MONTH);
        todayMillis = cd.getTimeInMillis();

        // A settle day later than today means the current cycle began last month, e.g. today 10
        // and settle 25 give the 25th of last month. Otherwise the cycle starts on this month's
        // settle day. Either way it starts at midnight.
        if (settleDay > today) {
            cd.add(Calendar.MONTH, -1);
        }

        cd.set(Calendar.HOUR_OF_DAY, 0);
        cd.set(Calendar.SECOND, 0);
        cd.set(Calendar.MINUTE, 0);
        cd.set(Calendar.MILLISECOND, 0);

        // A settle day past the end of that month is its last day, e.g. 31 in a 30-day month
        // gives the 30th.
        cd.set(Calendar.DAY_OF_MONTH, Math.min(settleDay, cd.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // This is the midnight that began the current cycle, used as the start of the query
        // window.
        cycleEndMillis = cd.getTimeInMillis();


        // Both labels are set without null checks, so this needs initViews to have run.
        flowTotalTv.setText(flowTotalGb + "GB");

        settleDateTv.setText("每月" + settleDay + "号");

        // Second pass on the calendar: counts whole days from today's midnight to the next settle
        // day.
        Date dateNow = new Date();
        cd.setTime(dateNow);
        cd.set(Calendar.HOUR_OF_DAY, 0);
        cd.set(Calendar.SECOND, 0);
        cd.set(Calendar.MINUTE, 0);
        cd.set(Calendar.MILLISECOND, 0);

        long curDayMillis = cd.getTimeInMillis();//获取当前时间的long值


        // Example: today the 10th with settle day 25 stays in this month and gives 15 days; settle
        // day 5 moves to the 5th of next month.
        if (settleDay <= today) {
            cd.add(Calendar.MONTH, 1);
        }

        // e.g. settle day 31 with next settlement in April becomes 30 for this count only; the
        // field and the stored preference keep 31.
        int nextSettleDay = settleDay;
        if (nextSettleDay > cd.getActualMaximum(Calendar.DAY_OF_MONTH)) //设置日期>当月最大日期
            nextSettleDay = cd.getActualMaximum(Calendar.DAY_OF_MONTH);//设置为最大值

        cd.set(Calendar.DAY_OF_MONTH, nextSettleDay);

        // 下一个结算日距今天数
        long diff = Math.abs(cd.getTimeInMillis() - curDayMillis);
        // Whole days, truncated toward zero; Math.abs keeps the count non-negative.
        long diffDays = diff / (1000 * 60 * 60 * 24);


        LogUtil.d(TAG, "---onTimeSelect--- 相差天数 = " + diffDays);
        if (lastDateTv != null) lastDateTv.setText(diffDays + "");
    }


    /**
     * 查询流量数据
     */
    private void queryFlowBytes(ObservableEmitter<Long> e) throws Exception {
        // Runs on the IO scheduler with the cycle start and current time that refreshCycleInfo set
        // just before.
        long bytes = networkStatsHelper.queryMobileBytes(activity, cycleEndMillis, todayMillis);
        e.onNext(bytes);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the screen title field of BaseFragment.
        title = "设置手机流量界面";
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // disposables is null when no query ever subscribed.
        if (disposables != null && !disposables.isDisposed())
            disposables.dispose();
    }
}
