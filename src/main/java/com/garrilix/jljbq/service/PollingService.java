/*
 * Runs a 3-second tick that measures device-wide upload and download rates and feeds them to
 * FlowManager. The tick periodically posts today's and this month's traffic totals and accrues two
 * reward balances, one for network use and one for charging. Bound clients reach the instance
 * through PollingBinder, set rates and limits, and then switch each accrual on with setFlowRunning
 * or setPowerRunning. Each accrual turns itself off at its limit, when its limit is 0, or, for
 * power, when the device is not charging. Balances are restored from SpHelper in onCreate, saved
 * on every active tick and in onDestroy, and posted to EventBus each tick.
 */
package com.garrilix.jljbq.service;

import android.app.Service;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;

import com.bytedance.msdk.adapter.util.WeakHandler;
import com.garrilix.common.app.AppConstants;
import com.garrilix.common.bean.walk.FlowNetEvent;
import com.garrilix.common.bean.walk.PowerGoldEvent;
import com.garrilix.common.bean.walk.ToolFlowNetEvent;
import com.garrilix.walk.utils.PermissionHelper;

import org.greenrobot.eventbus.EventBus;

import unnamed.ChargeHelper;
import unnamed.LogUtil;
import unnamed.NetworkStatsHelper;
import unnamed.NotifyHelper;
import unnamed.FlowManager;
import unnamed.SpHelper;

public class PollingService extends Service implements WeakHandler.IHandler {

    private String TAG = "PollingService";
    private PollingBinder binder = new PollingBinder();

    /**
     * Baselines are taken when the object is constructed, so the first tick measures bytes since
     * construction and still divides by 3.
     */
    private long lastRxBytes = TrafficStats.getTotalRxBytes();

    private long lastTxBytes = TrafficStats.getTotalTxBytes();


    private WeakHandler handler;

    /**
     * 耗用流量的总数
     */
    private long flowCount;
    private long todayStart;
    private long monthStart;
    /**
     * Counts elapsed seconds within a notification cycle, advancing by 3 per tick. Starting at -1
     * skips the traffic post on the first tick.
     */
    public  int notifyCount = -1;

    /**
     * 耗用流量的金币数
     */
    private double flowGold;
    /**
     * 耗用流量的金币总上限
     */
    private double flowGoldLimit;

    private boolean isStartFlow;

    /**
     * 耗流多少kb奖励多少金币
     */
    private double flowGoldRate;


    private double powerGoldRate;

    private boolean isStartPower;

    /**
     * 充电时间的总金币数
     */
    private double powerGoldCount;
    /**
     * 充电时间的金币总上限
     */
    private double powerGoldLimit;

    private double powerGoldStep;
    private int lastReportedPowerGold;

    private int lastReportedFlowGold;
    private NetworkStatsManager  networkStatsManager;


    private NetworkStatsHelper trafficCounter;

    /**
     * 充电时间升级达到了上限
     */
    private boolean isPowerInUpLimit;

    /**
     * 流量升级达到了上限
     */
    private boolean isFlowInUpLimit;

    /**
     * The runnable reposts itself before sending message 101, so ticks continue every 3000 ms
     * until stopSpeedSampling removes both the runnable and any queued messages.
     */
    private Runnable speedRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(speedRunnable, 3000);
            Message msg = handler.obtainMessage();
            msg.what = 101;
            handler.sendMessage(msg);
        }
    };

    /**
     * 保存耗流的金币总数
     */
    private void saveFlowGold() {
        SpHelper.putDouble("KEY_FLOW_REWARD_GOLD", flowGold);
        SpHelper.putLong("KEY_FLOW_COUNT", flowCount);
    }

    /**
     * Returns 0 before onCreate has built trafficCounter. Otherwise it sums mobile and Wi-Fi bytes
     * from monthStart, which is set only in onCreate, up to now.
     */
    private long getMonthTrafficCount() {
        if (trafficCounter == null) {
            return 0;
        }

        long monthMobileCount = trafficCounter.getMobileCount(this, monthStart, System.currentTimeMillis());
        long monthWifiCount = trafficCounter.getWifiCount(monthStart, System.currentTimeMillis());
        LogUtil.d(TAG, "monthMobileCount = " + monthMobileCount + " monthWifiCount = " + monthWifiCount);

        return monthMobileCount + monthWifiCount;
    }

    /**
     * 保存充电时间的金币总数
     */
    private void savePowerGold() {
        SpHelper.putDouble("KEY_POWER_REWARD_GOLD", powerGoldCount);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        handler = new WeakHandler(this);

        // The tick chain starts at creation, so speed reporting and traffic posts run even before
        // either accrual is switched on.
        handler.postDelayed(speedRunnable, 0);

        if (networkStatsManager == null) {
            networkStatsManager = (NetworkStatsManager)
                    getSystemService(Context.NETWORK_STATS_SERVICE);
        }
        trafficCounter = new NetworkStatsHelper(networkStatsManager);

        // Totals saved by an earlier run go on from where they stopped; they were reported then.
        flowGold = SpHelper.getDouble("KEY_FLOW_REWARD_GOLD", 0);
        flowCount = SpHelper.getLong("KEY_FLOW_COUNT", 0);
        powerGoldCount = SpHelper.getDouble("KEY_POWER_REWARD_GOLD", 0);
        // The cast truncates, so a restored 12.7 sets the reported mark to 12 and the next gain is
        // measured from 12.
        lastReportedFlowGold = (int) flowGold;
        lastReportedPowerGold = (int) powerGoldCount;

        todayStart = NetworkStatsHelper.getTodayStartTime();
        monthStart = NetworkStatsHelper.getMonthStartTime();

    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy ");
        // Removes pending ticks before the final saves, so the next onCreate restores these last
        // values.
        stopSpeedSampling();
        saveFlowGold();
        savePowerGold();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Returns silently on Android 6.0+ when PermissionHelper denies. Otherwise it starts
     * FlowManager and loads its ad slot whenever FlowManager is not running, then passes the
     * upload speed first.
     */
    private void reportSpeed(long upSpeed, long downSpeed) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionHelper.hasPermission(this)) {
                return;
            }
        }
        if (!FlowManager.getInstance().isRunning()) {
            FlowManager.getInstance().start();
            FlowManager.getInstance().loadAd(AppConstants.FLOW_AD_SLOT);
        }
        FlowManager.getInstance().updateSpeed(upSpeed, downSpeed);

    }

    /**
     * Same calculation as the monthly total, but measured from todayStart, which is also fixed in
     * onCreate.
     */
    private long getTodayTrafficCount() {
        if (trafficCounter == null) {
            return 0;
        }

        long todayMobileCount = trafficCounter.getMobileCount(this, todayStart, System.currentTimeMillis());
        long todayWifiCount = trafficCounter.getWifiCount(todayStart, System.currentTimeMillis());
        LogUtil.d(TAG, "todayMobileCount = " + todayMobileCount + " todayWifiCount = " + todayWifiCount);

        return todayMobileCount + todayWifiCount;
    }


    /**
     * Clears the existing runnable and all queued messages first, so enabling flow twice cannot
     * start two parallel tick chains. The new chain begins after 300 ms.
     */
    private void startSpeedSampling() {

        stopSpeedSampling();

        if (handler != null) {
            LogUtil.i(TAG, "sendMag");

            handler.postDelayed(speedRunnable, 300);
        }
    }

    /**
     * Bytes sent since the previous call, divided by the 3-second tick, give bytes per second. The
     * baseline is then moved forward for the next call.
     */
    private int getTxSpeed() {
        long txSpeed = TrafficStats.getTotalTxBytes() - lastTxBytes;
        lastTxBytes = TrafficStats.getTotalTxBytes();
        return (int) txSpeed / 3;
    }

    /**
     * Works like getTxSpeed for received bytes; this value drives both the flow reward and
     * flowCount.
     */
    private int getRxSpeed() {
        long rxSpeed = TrafficStats.getTotalRxBytes() - lastRxBytes;
        lastRxBytes = TrafficStats.getTotalRxBytes();
        return (int) rxSpeed / 3;
    }

    private void stopSpeedSampling() {
        LogUtil.i(TAG, "removeCallbacks");
        if (handler != null) {
            handler.removeCallbacks(speedRunnable);
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 101) {
            int netSpeed = getRxSpeed();
            int netUpSpeed = getTxSpeed();
            reportSpeed(netUpSpeed, netSpeed);

            LogUtil.i(TAG, "netSpeed = " + netSpeed + " netUpSpeed = " + netUpSpeed
                    + " notifyCount = " + notifyCount);

            // && binds tighter than ||, so this tests for 0–119 or above 180. From -1 the count
            // runs 2, 5 … 119 and posts each tick, stays quiet from 122 to 179, then posts at 182
            // and resets to 0. Later cycles post at 3 … 117, stay quiet from 120 to 180, and post
            // again at 183.
            if (notifyCount >= 0 && notifyCount < 120 || notifyCount > 180) {
                if (NotifyHelper.shouldNotify(this)) {
                    sendToolEvent(0, getTodayTrafficCount(), getMonthTrafficCount());
                    LogUtil.i(TAG, "ToolFlowNetEvent notifyCount = " + notifyCount);
                }

                if (notifyCount > 180) {
                    notifyCount = 0;
                }
            }

            notifyCount = notifyCount + 3;

            // Above 1024 bytes/s the tick counts as traffic and adds netSpeed × 3 bytes to
            // flowCount.
            if (isStartFlow) {
                //判断是否有网络
                if (netSpeed > 1024) {
                    // netSpeed is per second and ticks are 3 s apart.
                    flowCount += netSpeed * 3L;

                    // The shift drops the part below 1024, so 5000 B/s gives 4. With flowGoldRate
                    // 2 that is 8 gold, and no single tick adds more than 300.
                    double goldCount = (netSpeed >> 10) * flowGoldRate;
                    //最高300
                    if (goldCount >= 300) {
                        goldCount = 300;
                    }
                    flowGold += goldCount;
                    LogUtil.i(TAG, "网速增加金币 = " + goldCount);
                } else {
                    // At or below 1024 B/s the balance still grows by 3 × powerGoldRate per tick,
                    // and flowCount is left unchanged.
                    flowGold = (flowGold + 3 * powerGoldRate);
                    LogUtil.i(TAG, "无网速时，每3秒时间增加金币 = " + 3 * powerGoldRate);
                }

                isFlowInUpLimit = false;
                // With the default limit of 0, a non-negative balance is clamped to 0 and the flag
                // stays false. setFlowGoldLimit therefore needs a positive value before
                // setFlowRunning(true).
                if (flowGold >= flowGoldLimit) {
                    flowGold = flowGoldLimit;
                    if (flowGoldLimit > 0) {
                        isFlowInUpLimit = true;
                    }
                }

                // Gains are measured against the truncated last reported value, so fractions carry
                // over. If the last mark is 10 and the balance is 11.4, the event reports 1.4 and
                // the mark moves to 11; a balance of 11.9 then reports 0.
                double addGold = flowGold - lastReportedFlowGold;
                if (addGold >= 1) {
                    EventBus.getDefault().post(new FlowNetEvent(flowGold, flowCount, addGold, flowGoldLimit, isFlowInUpLimit));
                    lastReportedFlowGold= (int) flowGold;

                }else{
                    EventBus.getDefault().post(new FlowNetEvent(flowGold, flowCount, 0, flowGoldLimit, isFlowInUpLimit));
                }

                // Hitting a positive limit or having a limit of 0 switches flow off after this
                // tick's event, and only setFlowRunning(true) resumes it.
                if (isFlowInUpLimit) {
                    isStartFlow = false;
                }

                if (flowGoldLimit == 0) {
                    isStartFlow = false;
                }
                // Saved on every active tick, not only in onDestroy.
                saveFlowGold();
            }

            if (isStartPower) {
                // Charging is checked once per tick. Each charging tick adds 3 × powerGoldStep, so
                // a step of 0.5 adds 1.5.
                boolean isCharging = ChargeHelper.isCharging(this);
                if (isCharging) {
                    powerGoldCount = powerGoldCount + 3 * powerGoldStep;
                }


                isPowerInUpLimit = false;
                if (powerGoldCount >= powerGoldLimit) {
                    powerGoldCount = powerGoldLimit;
                    if (powerGoldLimit > 0) {
                        isPowerInUpLimit = true;
                    }
                }

                // Uses the same truncated reported mark as the flow balance, with an event posted
                // on every tick.
                double addGold = powerGoldCount - lastReportedPowerGold;
                if (addGold >= 1) {
                    EventBus.getDefault().post(new PowerGoldEvent(powerGoldCount, addGold, powerGoldLimit, isPowerInUpLimit));
                    lastReportedPowerGold = (int) powerGoldCount;
                }else{
                    EventBus.getDefault().post(new PowerGoldEvent(powerGoldCount, 0, powerGoldLimit, isPowerInUpLimit));
                }

                LogUtil.i(TAG, "充电奖励金币powerGoldCount：" + powerGoldCount + ",addGold=" + addGold);

                //上限控制
                if (isPowerInUpLimit) {
                    isStartPower = false;
                }

                if (powerGoldLimit == 0) {
                    isStartPower = false;
                }

                // A non-charging tick still posts its event and then switches power accrual off.
                // It stays off until setPowerRunning(true) is called again, even if charging
                // resumes.
                if (!isCharging) {
                    isStartPower = false;
                }
                savePowerGold();
            }

            LogUtil.i(TAG, "isStartFlow = " + isStartFlow + " isStartPower = " + isStartPower);


        }
    }

    /**
     * At its only call site the speed argument is 0, so only the traffic totals vary.
     */
    private void sendToolEvent(int netSpeed, long todayTrafficCount, long monthTrafficCount) {
        EventBus.getDefault().post(new ToolFlowNetEvent(netSpeed, todayTrafficCount, monthTrafficCount));
    }

    /**
     * Gives a bound client the running instance so it can call the setters below.
     */
    public class PollingBinder extends Binder {

        public PollingService getService() {
            return PollingService.this;
        }
    }

    /**
     * Turning flow on restarts the tick chain. Turning it off only clears the flag, and ticks keep
     * running for speed reporting and traffic posts.
     */
    public void setFlowRunning(boolean isStartFlow) {
        this.isStartFlow = isStartFlow;
        if(isStartFlow){
            startSpeedSampling();
        }
    }

    /**
     * Gold earned per whole KiB/s on each tick above 1024 B/s.
     */
    public void setFlowGoldRate(double flowGoldRate) {
        this.flowGoldRate = flowGoldRate;
    }

    public void setFlowGoldLimit(double flowGoldLimit) {
        this.flowGoldLimit = flowGoldLimit;
    }

    /**
     * Read only by the flow accrual's low-speed branch, at 3 × rate per tick.
     */
    public void setPowerGoldRate(double powerGoldRate) {
        this.powerGoldRate = powerGoldRate;
    }

    /**
     * Charging reward per second, applied as 3 × step on each charging tick.
     */
    public void setPowerGoldStep(double powerGoldStep) {
        this.powerGoldStep = powerGoldStep;
    }

    public void setPowerGoldLimit(double powerGoldLimit) {
        this.powerGoldLimit = powerGoldLimit;
    }

    /**
     * Unlike setFlowRunning, this does not restart the tick chain; the next tick of the running
     * chain picks up the flag.
     */
    public void setPowerRunning(boolean isStartPower) {
        this.isStartPower = isStartPower;
    }

}
