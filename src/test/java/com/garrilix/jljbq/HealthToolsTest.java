/*
 * Robolectric tests for the health tool screens: body data entry, the body report, the step
 * target, account clearing and the re-agreement dialog on the launcher. start builds each activity
 * from an explicit intent, optionally with weight and height extras, which the report reads.
 * Values saved through SpHelper carry from one screen to the next within a test, so a stored age
 * changes a later report. The account test swaps the RxJava io scheduler for a trampoline and
 * restores it in finally.
 */
package com.garrilix.jljbq;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.garrilix.jljbq.activity.*;
import com.garrilix.jljbq.service.PollingService;
import com.garrilix.jljbq.view.CompletedView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.SpHelper;

@RunWith(RobolectricTestRunner.class)
public class HealthToolsTest {

    /**
     * whs holds weight and then height, so passing any value requires passing both.
     */
    private <T extends Activity> T start(Class<T> c, int... whs) {
        Intent i = new Intent(Intent.ACTION_MAIN).setClassName("com.garrilix.jljbq", c.getName());
        if (whs.length > 0) i.putExtra("weight", whs[0]).putExtra("height", whs[1]);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the next started activity's intent, or null when the click started none.
     */
    private Intent fillBodyData(String sex) {
        Activity a = start(ToolSetBodyDataActivity.class);
        type(a, R.id.sexEt, sex);
        type(a, R.id.ageEt, "30");
        type(a, R.id.heightEt, "175");
        type(a, R.id.weightEt, "70");
        a.findViewById(R.id.reportTv).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void bodyDataOpensReport() {
        Intent next = fillBodyData("0");
        assertEquals(ToolReportActivity.class.getName(), next.getComponent().getClassName());
        // The default 9 keeps a missing extra from passing as sex 0.
        assertEquals(0, next.getIntExtra("sex", 9));
        assertEquals(30, next.getIntExtra("age", 0));
        assertEquals(175, next.getIntExtra("height", 0));
        assertEquals(70, next.getIntExtra("weight", 0));
        assertEquals(0, SpHelper.getInt("KEY_SEX", 9));
        assertEquals(30 + 175 + 70, SpHelper.getInt("KEY_AGE", 0)
                + SpHelper.getInt("KEY_HEIGHT", 0) + SpHelper.getInt("KEY_WEIGHT", 0));
    }

    @Test
    public void emptyFieldToastsOnly() {
        // An empty sex field starts nothing, so the helper returns null.
        assertNull(fillBodyData(""));
        assertEquals("请填写完整的身体数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportShowsVerdictAndScore() {
        // Weight 45 and height 160 give a BMI of 45 / 1.6² = 17.578, shown as 17.58; the fat
        // values agree with 1.2 × BMI + 0.23 × age - 10.8 × sex - 5.4 with sex 1 and age 28,
        // giving 11.33.
        ToolReportActivity a = start(ToolReportActivity.class, 45, 160);
        TextView verdict = a.findViewById(R.id.check_report);
        assertEquals("各项指标偏低", verdict.getText().toString());
        assertEquals(Color.parseColor("#FF7400"), verdict.getCurrentTextColor());
        assertEquals("55分", text(a, R.id.fractionTv));
        assertEquals("17.58", text(a, R.id.bmiText1Tv));
        assertEquals("11.33", text(a, R.id.bodyTextTv));
        // The ring's progress is read only after two seconds of main-looper time, when it has
        // reached 55.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(55f, ((CompletedView) a.findViewById(R.id.tasks_view)).getProgress(), 0f);
        a.findViewById(R.id.setDataTv).performClick();
        assertTrue(a.isFinishing());
        // With age 60 stored, the reopened report gives 21.09 + 13.8 - 16.2 = 18.69, so the report
        // reads its age from SpHelper.
        SpHelper.putInt("KEY_AGE", 60);
        assertEquals("18.69", text(start(ToolReportActivity.class, 45, 160), R.id.bodyTextTv));
    }

    /** {weight, height, bmi band, fat band}; sex and age stay the defaults 1 and 28. */
    @Test
    public void reportBandBoundaries() {
        // The pairs straddle band edges: 64/186 gives BMI 18.499 and 74/200 exactly 18.5, 89/193
        // about 23.89 and 121/225 about 23.90, 143/226 about 27.997 and 112/200 exactly 28. The
        // last two keep BMI band 3 while the fat band moves from 1 to 2.
        int[][] cases = {{64, 186, 0, 0}, {74, 200, 1, 0}, {89, 193, 1, 1}, {121, 225, 2, 1},
                {143, 226, 2, 1}, {112, 200, 3, 1}, {72, 160, 3, 1}, {65, 152, 3, 2}};
        int[] bmiLays = {R.id.bmiLay1, R.id.bmiLay2, R.id.bmiLay3, R.id.bmiLay4};
        int[] fatLays = {R.id.bodyLay1, R.id.bodyLay2, R.id.bodyLay3, R.id.bodyLay4, R.id.bodyLay5};
        for (int[] c : cases) {
            Activity a = start(ToolReportActivity.class, c[0], c[1]);
            // There are four BMI layouts and five fat layouts, and exactly one of each must be
            // visible.
            for (int i = 0; i < 5; i++) {
                // The message names the weight and height, so a failure shows which case broke.
                if (i < 4) assertEquals(c[0] + "/" + c[1], i == c[2],
                        a.findViewById(bmiLays[i]).getVisibility() == View.VISIBLE);
                assertEquals(c[0] + "/" + c[1], i == c[3],
                        a.findViewById(fatLays[i]).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void targetIsStoredAndShownOnReopen() {
        Activity a = start(ToolSetTargetActivity.class);
        type(a, R.id.targetEt, "8000");
        a.findViewById(R.id.saveTv).performClick();
        assertEquals(8000, SpHelper.getInt("KEY_STEP_TARGET", 0));
        assertTrue(a.isFinishing());
        assertEquals("8000", text(start(ToolSetTargetActivity.class), R.id.targetEt));
    }

    @Test
    public void clearUserToastsWhenAnswered() {
        // With the trampoline, the server call runs on the calling thread, but the answer still
        // reaches the main looper, so no toast exists until the looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            Activity a = start(ToolSettingActivity.class);
            a.findViewById(R.id.clearUserTv).performClick();
            assertNull(ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        } finally {
            // Resetting in finally keeps the swapped scheduler from leaking into other tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void reAgreementAskedAtStartUntilAgreed() {
        Application app = RuntimeEnvironment.getApplication();
        // Registering the real binder lets MainActivity's bindService to PollingService connect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PollingService.class),
                Robolectric.setupService(PollingService.class).onBind(null));
        // Cancel comes first: it leaves the flag false, so the next launch must ask again, and
        // agreeing then stores true.
        for (int button : new int[]{R.id.btn_cancel, R.id.btn_agree}) {
            FragmentActivity a = start(MainActivity.class);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("re_agreement")).getDialog();
            assertEquals("计步器无权限说明", ((TextView) d.findViewById(R.id.titleTv)).getText().toString());
            // Neither the back key nor onBackPressed may dismiss the dialog; only its buttons
            // close it.
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            d.onBackPressed();
            assertTrue(d.isShowing());
            d.findViewById(button).performClick();
            assertFalse(d.isShowing());
            assertEquals(button == R.id.btn_agree, SpHelper.getBoolean("KEY_RE_AGREEMENT", false));
        }
        // Once agreed, a fresh launch adds no re-agreement fragment.
        assertNull(start(MainActivity.class).getSupportFragmentManager().findFragmentByTag("re_agreement"));
    }
}
