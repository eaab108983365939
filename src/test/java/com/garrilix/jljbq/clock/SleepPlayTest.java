/*
 * Tests of ToolSleepPlayAddActivity, which takes a start and an end through a date dialog followed
 * by a time dialog, rejects an end before the start and stores the duration, a rating and its type
 * in the sleep_play table. The helpers read that table directly through SleepPlayDao.
 */
package com.garrilix.jljbq.clock;

import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;

import com.garrilix.jljbq.R;
import com.garrilix.jljbq.activity.ToolSleepPlayAddActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SleepPlayDao;

@RunWith(RobolectricTestRunner.class)
public class SleepPlayTest {
    private ToolSleepPlayAddActivity a;

    /**
     * Clicking the field opens a DatePickerDialog, and confirming it opens a TimePickerDialog, so
     * the latest dialog is read twice. Month 4 is May because Calendar months start at 0. The
     * lenient GregorianCalendar turns day 32 into 1 June, and get() returns the normalized fields.
     */
    private void pick(int viewId, int day, int hour, int minute) {
        a.findViewById(viewId).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = new GregorianCalendar(2024, 4, day);
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.onClick(d, DialogInterface.BUTTON_POSITIVE);
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(hour, minute);
        t.onClick(t, DialogInterface.BUTTON_POSITIVE);
    }

    /** Picks start and end (days of May 2024, 32 = 1 June) and saves. */
    private void save(int d1, int h1, int m1, int d2, int h2, int m2) {
        // Within a test the same activity is reused, so a refused save can be followed by another;
        // ratingBands clears it for a fresh activity each time.
        if (a == null) a = Robolectric.buildActivity(ToolSleepPlayAddActivity.class).setup().get();
        pick(R.id.sleep_play_add_start, d1, h1, m1);
        pick(R.id.sleep_play_add_end, d2, h2, m2);
        a.findViewById(R.id.sleep_play_add_btn).performClick();
    }

    private long rows() {
        return DatabaseUtils.queryNumEntries(SleepPlayDao.getInstance(a).getReadableDatabase(), "sleep_play");
    }

    private String newest() {
        return DatabaseUtils.stringForQuery(SleepPlayDao.getInstance(a).getReadableDatabase(),
                "SELECT duration_time || ',' || remarks_tip || ',' || interval_type FROM sleep_play ORDER BY id DESC LIMIT 1", null);
    }

    @Test
    public void savesOneRecordAndRefusesEndBeforeStart() {
        // End 07:00 is before start 08:00 on the same day, so a toast appears, no row is written
        // and the activity stays open.
        save(11, 8, 0, 11, 7, 0);
        assertEquals("结束时间必须大于开始时间哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows());
        assertFalse(a.isFinishing());
        // 31 May 23:30 to 1 June 07:15 spans midnight: 7 h 45 min, rated 良好 with type 3.
        save(31, 23, 30, 32, 7, 15);
        assertEquals(1, rows());
        assertEquals("7小时45分钟,良好,3", newest());
        assertTrue(a.isFinishing());
    }

    @Test
    public void ratingBands() {
        // From these cases, under 6 h gives 差/1, 6 h up to under 7 h gives 尚可/2, 7 h to 9 h 59 min
        // gives 良好/3 and 10 h gives 睡多了/4, each band including its lower bound.
        String[] want = {"5小时59分钟,差,1", "6小时0分钟,尚可,2", "7小时0分钟,良好,3", "9小时59分钟,良好,3", "10小时0分钟,睡多了,4"};
        int[][] end = {{5, 59}, {6, 0}, {7, 0}, {9, 59}, {10, 0}};
        for (int i = 0; i < want.length; i++) {
            a = null;
            // Each run starts on 10 May at 00:00, so the end time equals the duration.
            save(10, 0, 0, 10, end[i][0], end[i][1]);
            assertEquals(want[i], newest());
        }
    }
}
