/*
 * Robolectric tests for the mobile data screen and PollingService. setUp registers a dynamic proxy
 * as the "netstats" binder service that answers usage summaries with fixed totals and records the
 * start time of each mobile query. It also swaps the RxJava io scheduler for a trampoline and
 * subscribes the test to EventBus so posted events are collected. Service tests move time with
 * tick, which raises received bytes and advances the main looper three seconds, then check the
 * last FlowNetEvent and PowerGoldEvent through flow and power.
 */
package com.garrilix.jljbq;

import static android.os.BatteryManager.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.*;
import android.os.Binder;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garrilix.common.bean.walk.*;
import com.garrilix.jljbq.activity.ToolMobileFlowActivity;
import com.garrilix.jljbq.service.PollingService;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import unnamed.FlowManager;
import unnamed.SpHelper;

@RunWith(RobolectricTestRunner.class)
public class MobileFlowTest {
    /**
     * One GB here is 2^30 bytes.
     */
    static final long GB = 1L << 30;
    /**
     * Every posted event lands here; tick clears the list, so last only sees the latest tick.
     */
    final List<Object> events = new ArrayList<>();
    /**
     * Running total of received bytes fed to ShadowTrafficStats; bind resets it to 0.
     */
    int rx;
    /**
     * Start time passed to the latest mobile usage query.
     */
    long mobileStart;

    /**
     * Subscribing to Object makes EventBus deliver events of every type here.
     */
    @Subscribe
    public void on(Object e) {
        events.add(e);
    }

    /** Stats service: mobile 2 GB down + 1 GB up, Wi-Fi 1 GB + 1 GB. */
    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The proxy implements both the service and the session, so openSession returns the proxy
        // itself, which then answers the summary calls.
        InvocationHandler h = (p, m, a) -> switch (m.getName()) {
            case "openSession", "openSessionForUsageStats" -> p;
            case "getDeviceSummaryForNetwork", "getSummaryForNetwork" -> {
                boolean wifi = ((NetworkTemplate) a[0]).getMatchRule() == NetworkTemplate.MATCH_WIFI;
                if (!wifi) mobileStart = (Long) a[1];
                // Each summary holds one entry with 1 GB sent, and 2 GB received for mobile or 1
                // GB for Wi-Fi, so mobile totals 3 GB and Wi-Fi 2 GB.
                yield new NetworkStats(0L, 1).insertEntry("x", wifi ? GB : 2 * GB, 1, GB, 1);
            }
            // The registry needs a real Binder from asBinder; every other call returns null.
            case "asBinder" -> new Binder();
            default -> null;
        };
        ShadowServiceManager.addBinderService("netstats", INetworkStatsService.class, (INetworkStatsService)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{INetworkStatsService.class, INetworkStatsSession.class}, h));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops this instance from collecting later tests' events.
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
    }

    @Test
    public void planIsSetAndShownAgain() {
        ShadowAppOpsManager ops = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class));
        String op = AppOpsManager.OPSTR_GET_USAGE_STATS, pkg = "com.garrilix.jljbq";
        // Usage access starts denied, so the plan dialog asks for the permission.
        ops.setMode(op, Process.myUid(), pkg, AppOpsManager.MODE_IGNORED);
        Activity a = open();
        a.findViewById(R.id.settingFlowTv).performClick();
        click(R.id.permissionOpenTv);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        ops.setMode(op, Process.myUid(), pkg, AppOpsManager.MODE_ALLOWED);
        // OK with the field empty is refused with the invalid-amount toast.
        click(R.id.flowGbOkTv);
        assertEquals(a.getString(R.string.flow_gb_invalid), ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.flowGbEt)).setText("10");
        click(R.id.flowGbOkTv);
        click(R.id.openSettingTv);
        // The expected settle day is today's day of the month.
        int today = Calendar.getInstance().get(Calendar.DATE);
        // The freshly opened activity must show the same values, proving the plan was stored.
        for (Activity s : new Activity[]{a, open()}) {
            shadowOf(getMainLooper()).idle();
            // Used is the stubbed 2 + 1 GB of mobile traffic and 7.00GB of the 10 GB plan is left,
            // which is 70%.
            assertEquals("3.00GB|7.00GB|70%|10.0GB|每月" + today + "号|" + days(today),
                    text(s, R.id.usedTrafficTv) + "|" + text(s, R.id.lastTrafficTv) + "|" + text(s, R.id.scaleTv)
                            + "|" + text(s, R.id.flowTotalTv) + "|" + text(s, R.id.settleDateTv) + "|" + text(s, R.id.lastDateTv));
            View w = s.findViewById(R.id.flowWavePv);
            // The view is given a 100 by 100 size by hand; a first rect with top 30 means it is
            // filled to the 70% left.
            w.layout(0, 0, 100, 100);
            Canvas c = new Canvas();
            w.draw(c);
            assertEquals(30, shadowOf(c).getDrawnRect(0).top, 0.01);
        }
    }

    /** Days left for every settle day of this month: before, on and after today. */
    @Test
    public void daysLeftToSettleDay() {
        Activity a = open();
        for (int d = 1; d <= Calendar.getInstance().getActualMaximum(Calendar.DATE); d++) {
            a.findViewById(R.id.settleDateLay).performClick();
            ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.settleDayNp)).setValue(d);
            click(R.id.openSettingTv);
            assertEquals("day " + d, days(d) + "", text(a, R.id.lastDateTv));
        }
    }

    /** The cycle starts at midnight of the last settle day, a shorter month's last day for 29-31. */
    @Test
    public void cycleStartsAtMidnightOfSettleDay() {
        // A 10 GB plan is stored first, so each open queries mobile usage and sets mobileStart.
        SpHelper.putDouble("KEY_MOBILE_FLOW_COUNT", 10);
        for (int d = 1; d <= 31; d++) {
            SpHelper.putInt("KEY_SETTLE_DATE", d);
            open();
            Calendar c = Calendar.getInstance();
            // The calendar moves back a month when d is after today and is set to day 1 at
            // midnight, so the clamp below reads the right month's length; for d 31 and a 30-day
            // previous month the start is its 30th, and January's month -1 rolls back to December.
            c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) - (d > c.get(Calendar.DATE) ? 1 : 0), 1, 0, 0, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.DATE, Math.min(d, c.getActualMaximum(Calendar.DATE)));
            assertEquals("day " + d, c.getTime(), new Date(mobileStart));
        }
    }

    @Test
    public void pollingPostsGoldAndTraffic() {
        // bind resets the received bytes, so the first tick measures from 0.
        PollingService s = bind();
        s.setFlowGoldRate(0.5);
        s.setFlowGoldLimit(1000);
        s.setPowerGoldStep(2);
        s.setPowerGoldLimit(1000);
        s.setPowerRunning(true);
        // A sticky broadcast is used, so the charging status is there whenever the service reads
        // it.
        charging(BATTERY_STATUS_CHARGING);
        s.setFlowRunning(true);
        // Three seconds at 10240 B/s adds 30720 bytes, that is 10 KB/s.
        tick(10240);
        // At rate 0.5, 10 KB/s gives 5; power step 2 over the three-second tick gives 6.
        flow(5, 5, false);
        power(6, 6, false);
        assertEquals(10240, FlowManager.getInstance().getDownSpeed());
        tick(10240);
        flow(10, 5, false);
        power(12, 6, false);
        // Two ticks of 30720 bytes each.
        assertEquals(2 * 3 * 10240, last(FlowNetEvent.class).getFlowCount());
        ToolFlowNetEvent t = last(ToolFlowNetEvent.class);
        // Today and month both equal the stubbed mobile 3 GB plus Wi-Fi 2 GB.
        assertEquals(5 * GB, t.getToday());
        assertEquals(5 * GB, t.getMonth());
    }

    @Test
    public void goldCapsAndLimits() {
        PollingService s = bind();
        s.setFlowGoldRate(1);
        s.setFlowGoldLimit(310);
        s.setPowerGoldStep(2);
        s.setPowerGoldLimit(5);
        s.setPowerRunning(true);
        charging(BATTERY_STATUS_CHARGING);
        s.setFlowRunning(true);
        tick(1 << 20); // 1024 KB/s capped at 300 a tick; power 6 clamped to 5, stops
        flow(300, 300, false);
        power(5, 5, true);
        tick(1 << 20); // flow limit reached, stops
        flow(310, 10, true);
        // Power stopped at its limit on the previous tick, so it posts nothing more.
        assertNull(last(PowerGoldEvent.class));
        tick(1 << 20);
        assertNull(last(FlowNetEvent.class));
        // The limits change and both are restarted for the next phase.
        s.setFlowGoldLimit(0);
        s.setPowerGoldLimit(100);
        s.setPowerRunning(true);
        charging(BATTERY_STATUS_DISCHARGING);
        s.setFlowRunning(true);
        tick(1 << 20); // limit 0 clamps unflagged; not charging: posted once; both stop
        flow(0, 0, false);
        power(5, 0, false);
        // After both stop, a tick with no traffic posts neither event.
        tick(0);
        assertTrue(events.stream().noneMatch(e -> e instanceof FlowNetEvent || e instanceof PowerGoldEvent));
        s.setFlowGoldLimit(1000);
        s.setPowerGoldRate(0.2);
        s.setFlowRunning(true);
        tick(0); // no traffic: 3 x powerGoldRate
        flow(0.6, 0, false);
    }

    /** A recreated service goes on from the saved totals and reports only what it adds. */
    @Test
    public void goldTotalsGoOnAfterRestart() {
        // The sticky broadcast is sent once and still holds for the second service.
        charging(BATTERY_STATUS_CHARGING);
        for (int run = 1; run <= 2; run++) {
            PollingService s = bind();
            s.setFlowGoldRate(1);
            s.setFlowGoldLimit(1000);
            s.setPowerGoldStep(1);
            s.setPowerGoldLimit(1000);
            s.setPowerRunning(true);
            s.setFlowRunning(true);
            tick(10240);
            // On run 2 the gold total is 20 while the added amount stays 10, so the service went
            // on from the first run's saved total.
            flow(10 * run, 10, false);
            power(3 * run, 3, false);
            assertEquals(run * 3 * 10240, last(FlowNetEvent.class).getFlowCount());
            // The first service is destroyed before the second is bound.
            s.onDestroy();
        }
    }

    static Activity open() {
        return Robolectric.buildActivity(ToolMobileFlowActivity.class).setup().get();
    }

    static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whole days from midnight today to the next settle day d, clamped to a shorter month. */
    static long days(int d) {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        long t = c.getTimeInMillis();
        do c.add(Calendar.DATE, 1);
        while (c.get(Calendar.DATE) != Math.min(d, c.getActualMaximum(Calendar.DATE)));
        return (c.getTimeInMillis() - t) / 86400000;
    }

    PollingService bind() {
        ShadowTrafficStats.setTotalRxBytes(rx = 0);
        PollingService s = Robolectric.buildService(PollingService.class).create().get();
        return ((PollingService.PollingBinder) s.onBind(new Intent())).getService();
    }

    void charging(int status) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_STATUS, status));
    }

    void tick(int speed) {
        // Speed is per second, so a three-second tick adds three times it.
        ShadowTrafficStats.setTotalRxBytes(rx += 3 * speed);
        // Clearing before the looper runs leaves only this tick's events.
        events.clear();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    <T> T last(Class<T> type) {
        // Returns the latest event of the type, or null when the tick posted none.
        T found = null;
        for (Object e : events) if (type.isInstance(e)) found = type.cast(e);
        return found;
    }

    void flow(double gold, double add, boolean up) {
        FlowNetEvent e = last(FlowNetEvent.class);
        // The gold and added values are doubles, so they are compared within 1e-9.
        assertEquals(gold, e.getGold(), 1e-9);
        assertEquals(add, e.getAdd(), 1e-9);
        assertEquals(up, e.isInUpLimit());
    }

    void power(double gold, double add, boolean up) {
        PowerGoldEvent e = last(PowerGoldEvent.class);
        assertEquals(gold, e.getGold(), 1e-9);
        assertEquals(add, e.getAdd(), 1e-9);
        assertEquals(up, e.isInUpLimit());
    }
}
