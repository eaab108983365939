/*
 * Robolectric tests of the clock-in task list fragment and the create-task activity, comparing
 * what the screen shows with what ToolClockInManager has stored. openList builds a new host
 * activity, so the fragment reads stored tasks again and rv points at the new list. The row
 * helpers idle the main looper first, so the pending fragment commit and row binding run before a
 * child view is read.
 */
package com.garrilix.jljbq.clock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.bean.walk.ToolClockInBean;
import com.garrilix.jljbq.R;
import com.garrilix.jljbq.activity.ToolCreateClockInActivity;
import com.garrilix.jljbq.fragment.ToolClockinFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.DateUtils;
import unnamed.ToolClockInManager;

@RunWith(RobolectricTestRunner.class)
public class ClockInTest {
    private FragmentActivity host;
    private RecyclerView rv;

    /**
     * Any earlier rv and its child views belong to the old host after this, so tests call it again
     * to see the state rebuilt from storage.
     */
    private void openList() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ToolClockinFragment()).commit();
        idle();
        rv = host.findViewById(R.id.recyclerView);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The row is a child index of the RecyclerView, which matches an adapter position only while
     * every row is laid out on screen.
     */
    private String text(int row, int id) {
        idle();
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    private View btn(int row) {
        idle();
        return rv.getChildAt(row).findViewById(R.id.btnTv);
    }

    /**
     * Opens a manager on the current host, reads its list and releases it, so each call reads
     * storage afresh.
     */
    private List<ToolClockInBean> stored() {
        ToolClockInManager m = new ToolClockInManager(host);
        List<ToolClockInBean> list = m.getClockInList();
        m.release();
        return list;
    }

    @Test
    public void clockInKeptEditAndDelete() {
        openList();
        // Three stored tasks plus the add tile as the last child, which is the only one asserted
        // to show addTv.
        assertEquals(4, rv.getChildCount());
        assertEquals("每天早晚上10点睡觉", text(0, R.id.titleTv));
        assertEquals(View.VISIBLE, rv.getChildAt(3).findViewById(R.id.addTv).getVisibility());
        btn(0).performClick();
        // Reopening shows the clock-in as it was persisted, not just the clicked view's own state.
        openList();
        assertEquals("已打卡", text(0, R.id.btnTv));
        assertFalse(btn(0).isEnabled());
        assertEquals("已坚持1天", text(0, R.id.dayTv));
        assertEquals("打卡", text(1, R.id.btnTv));
        // editTv toggles edit mode: its text becomes 完成 and each task's button turns into a 删除
        // (delete) button.
        TextView edit = host.findViewById(R.id.editTv);
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        assertEquals("删除", text(1, R.id.btnTv));
        // In edit mode the first button deletes that task, so storage drops from 3 to 2 and the
        // former second task becomes index 0.
        btn(0).performClick();
        assertEquals(2, stored().size());
        assertEquals("每天跑步三公里", stored().get(0).getTitle());
        assertEquals("删除", text(0, R.id.btnTv));
        // Leaving edit mode brings back the 打卡 label on the remaining task.
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        assertEquals("打卡", text(0, R.id.btnTv));
    }

    @Test
    public void newTaskFromAddTile() {
        openList();
        rv.getChildAt(3).performClick();
        // The add tile starts ToolCreateClockInActivity; the captured intent is used to build that
        // activity by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity create = Robolectric.buildActivity(ToolCreateClockInActivity.class, intent).setup().get();
        RecyclerView icons = create.findViewById(R.id.recyclerView);
        idle();
        assertEquals(10, icons.getChildCount());
        assertTrue(icons.getChildAt(0).isSelected());
        icons.getChildAt(3).performClick();
        idle();
        // Selection is single: after clicking icon 3 only that child is selected.
        for (int i = 0; i < 10; i++) assertEquals(i == 3, icons.getChildAt(i).isSelected());
        create.findViewById(R.id.saveTv).performClick();
        // An empty name shows this toast and stores nothing, so the count stays at 3.
        assertEquals("请输入任务名称", ShadowToast.getTextOfLatestToast());
        assertEquals(3, stored().size());
        ((EditText) create.findViewById(R.id.inputTextEt)).setText("读书");
        create.findViewById(R.id.saveTv).performClick();
        assertTrue(create.isFinishing());
        // The list shows the new row after a result even though it is RESULT_CANCELED with no
        // data.
        shadowOf(host).receiveResult(intent, Activity.RESULT_CANCELED, null);
        // The icon picked at index 3 is stored as tool_clockin_icon_eat.
        assertEquals(R.mipmap.tool_clockin_icon_eat, stored().get(3).getIconRes());
        assertEquals("读书", text(3, R.id.titleTv));
        // Four tasks plus the add tile.
        assertEquals(5, rv.getAdapter().getItemCount());
    }

    @Test
    public void newDayMakesTasksClockableAgain() {
        // A task dated long before today, stored before the list opens.
        ToolClockInBean old = new ToolClockInBean(0, R.mipmap.tool_clockin_icon_run, "跑步", 4, "2000-01-01");
        old.setType(1);
        ToolClockInManager m = new ToolClockInManager(Robolectric.setupActivity(Activity.class));
        m.add(old);
        m.release();
        openList();
        // Only this task and the add tile, so no default tasks appear when a task is already
        // stored.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("打卡", text(0, R.id.btnTv));
        assertTrue(btn(0).isEnabled());
        // Opening the list keeps the day count at 4 but moves the stored date to today, making the
        // task clockable again.
        assertEquals("已坚持4天", text(0, R.id.dayTv));
        assertEquals(DateUtils.getToday(), stored().get(0).getDate());
    }
}
