/*
 * Tests SignRemindCalendarUtil against CalendarProviderStub, registered under the calendar
 * authority. The io scheduler is swapped for a trampoline, so Rx work runs at once on the calling
 * thread and only main-looper posts still need idling. The callback receives 0 while calendar
 * permissions are missing and 1 after reminders are written. The test then checks the written
 * events and reminders row by row.
 */
package com.garrilix.walk.utils.calendarutil;

import static android.Manifest.permission.READ_CALENDAR;
import static android.Manifest.permission.WRITE_CALENDAR;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import com.garrilix.common.bean.SignCalendarRemindEvent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.*;
import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import unnamed.CalendarProviderStub;
import unnamed.DateFormatUtil;

@RunWith(RobolectricTestRunner.class)
public class SignRemindCalendarTest {
    /**
     * Records needsSetup from each SignCalendarRemindEvent posted while it is registered.
     */
    public static class Sub {
        final List<Boolean> got = new ArrayList<>();

        @Subscribe
        public void on(SignCalendarRemindEvent e) {
            got.add(e.getNeedsSetup());
        }
    }

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so later tests are not left on the trampoline.
        RxJavaPlugins.reset();
    }

    @Test
    public void savesFourteenRemindersThenFindsThem() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> calls = new ArrayList<>();
        SignRemindCalendarUtil util = new SignRemindCalendarUtil();
        util.setCallBack(i -> {
            calls.add(i);
            return Unit.INSTANCE;
        });
        // No calendar permission is granted yet, so the callback gets 0.
        util.setupSignReminder(a, true);
        assertEquals(List.of(0), calls);

        shadowOf(a.getApplication()).grantPermissions(READ_CALENDAR, WRITE_CALENDAR);
        // Permissions are granted but no events exist yet, so setup is still needed.
        assertTrue(SignRemindCalendarUtil.Companion.needsReminderSetup(a));
        util.setupSignReminder(a, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0, 1), calls);
        assertFalse(SignRemindCalendarUtil.Companion.needsReminderSetup(a));
        util.setupSignReminder(a, true); // saving again adds no second set
        shadowOf(Looper.getMainLooper()).idle();

        Set<String> want = new HashSet<>(), got = new HashSet<>();
        Calendar day = Calendar.getInstance();
        // Seven days starting today, two reminders per day at 09:30 and 20:30, giving 14 expected
        // title+time strings.
        for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            String d = DateFormatUtil.formatDate(day.getTimeInMillis(), "yyyyMMdd");
            want.add("【精灵计步器】🧧可以登录提现啦~最高5元，看你能提多少" + d + " 09:30");
            want.add("【精灵计步器】⚠️紧急提醒，您有金额未提现，将在24时失效！" + d + " 20:30");
        }
        // Each event's title joined with its formatted start time must match the expected set
        // exactly. A set would hide duplicates, so the count of 14 is checked as well.
        try (Cursor c = a.getContentResolver().query(Events.CONTENT_URI, null, null, null, null)) {
            assertEquals(14, c.getCount());
            while (c.moveToNext()) {
                assertTrue(c.getString(c.getColumnIndex(Events.DESCRIPTION)).endsWith("App提现 https://walk.example/index.html"));
                got.add(c.getString(c.getColumnIndex(Events.TITLE))
                        + DateFormatUtil.formatDate(c.getLong(c.getColumnIndex(Events.DTSTART)), "yyyyMMdd HH:mm"));
            }
        }
        assertEquals(want, got);
        // One reminder row per event.
        try (Cursor c = a.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI, null, null, null, null)) {
            assertEquals(14, c.getCount());
        }

        Sub sub = new Sub();
        EventBus.getDefault().register(sub);
        // With false the util posts an event whose needsSetup is false.
        util.setupSignReminder(a, false);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(sub);
        assertEquals(List.of(false), sub.got);
        assertEquals(List.of(0, 1, 1), calls);
        // No toast appeared at any step.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
