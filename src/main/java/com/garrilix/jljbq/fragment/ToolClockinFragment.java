/*
 * Shows the user's daily check-in goals as a list and lets them check in, delete goals, or open
 * the screen that creates one. ToolClockInManager holds the stored goals: loadClockInList reads
 * them, and adds three default goals when no stored date and no goals exist. refreshClockInList
 * adds a trailing "add" tile and hands the list to one shared adapter. Item taps route through
 * onClockInItemClick to the manager's update or delete. The edit button flips isEditMode and each
 * bean's edit flag. Returning from the create screen reloads the list.
 */
package com.garrilix.jljbq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.bean.walk.ToolClockInBean;
import com.garrilix.jljbq.R;
import com.garrilix.jljbq.activity.ToolCreateClockInActivity;
import com.garrilix.walk.base.BaseFragment;
import com.garrilix.walk.widget.XLinearLayoutManager;
import com.garrilix.walk.widget.adapter.CommonRecyclerAdapter;
import com.garrilix.walk.widget.adapter.CommonViewHolder;

import java.util.List;

import unnamed.DateUtils;
import unnamed.SpHelper;
import unnamed.ToolClockInManager;
import unnamed.ToolConfig;

/**
 * 工具版本运动打卡界面
 */
public class ToolClockinFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Host activity, taken in onCreateView and used as the context for the layout manager,
     * adapter, manager and intent.
     */
    private FragmentActivity activity;
    private TextView editTv;
    private RecyclerView recyclerView;
    //打卡数据存储
    private ToolClockInManager clockInManager;
    //对应打卡数据
    private List<ToolClockInBean> clockInList;
    /**
     * Created on the first refresh and reused afterwards; later refreshes only set new data on it.
     */
    private CommonRecyclerAdapter<ToolClockInBean> clockInAdapter;
    //当前是否是编辑模式
    private boolean isEditMode = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "工具版运动打卡界面";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_tool_clockin, container, false);
        initViews(view);
        return view;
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
     * Releases the manager that initViews created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (clockInManager != null) {
            clockInManager.release();
        }
    }

    //获取打卡依据
    private List<ToolClockInBean> loadClockInList() {
        // Read before the stored date is rewritten below, so oldDate still holds the value from
        // before this call.
        String today = DateUtils.getToday();
        String oldDate = SpHelper.getString("KEY_CLOCK_IN_DATE", "");
        // The update and date reset run only while the flag check fails.
        if (!ToolConfig.hasFlag(52)) {
            //每天更新时间
            SpHelper.putString("KEY_CLOCK_IN_DATE", ToolConfig.getDate());
            clockInManager.resetDate(today);
        }
        List<ToolClockInBean> list = clockInManager.getClockInList();
        // Seeds defaults only when no date was ever stored and the manager has no goals. For
        // example, a first run has oldDate "" and an empty list, so three goals are added, each
        // starting at day 0 with today's date.
        if (TextUtils.isEmpty(oldDate) && (list == null || list.isEmpty())) {
            ToolClockInBean sleepClockInBean = new ToolClockInBean(0, R.mipmap.tool_clockin_icon_sleep, "每天早晚上10点睡觉", 0, today);
            ToolClockInBean runClockInBean = new ToolClockInBean(0, R.mipmap.tool_clockin_icon_run, "每天跑步三公里", 0, today);
            ToolClockInBean sunClockInBean = new ToolClockInBean(0, R.mipmap.tool_clockin_icon_sun, "每天早上6点起床", 0, today);
            //默认增加
            addClockIn(sleepClockInBean);
            addClockIn(runClockInBean);
            addClockIn(sunClockInBean);
        }
        return clockInManager.getClockInList();
    }

    private void initViews(View view) {
        editTv = view.findViewById(R.id.editTv);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Set before the manager is built because loadClockInList may already refresh the list
        // through addClockIn.
        recyclerView.setLayoutManager(new XLinearLayoutManager(activity));
        editTv.setOnClickListener(this);
        // Must be created before loadClockInList, because addClockIn does nothing while the
        // manager is null. A recreated view releases the manager of the view before.
        if (clockInManager != null) clockInManager.release();
        clockInManager = new ToolClockInManager(activity);
        //第一次请求打卡目标
        clockInList = loadClockInList();
        refreshClockInList();
    }

    private void addClockIn(ToolClockInBean clockInBean) {
        if (clockInManager != null) {
            clockInManager.add(clockInBean);
            clockInList = clockInManager.getClockInList();
            refreshClockInList();
        }
    }

    private void refreshClockInList() {
        //默认增加一条添加的itemviewBean
        ToolClockInBean addClockInBean = new ToolClockInBean();
        addClockInBean.setType(2);
        addClockInBean.setTitle("新建目标打卡任务");
        addClockInBean.setIconRes(R.mipmap.tool_clockin_icon_add);//每次增加一个就是+
        clockInList.add(addClockInBean);
        if (clockInAdapter == null) {
            clockInAdapter = new CommonRecyclerAdapter<ToolClockInBean>(activity, R.layout.item_tool_clock_in) {
                @Override
                public void convert(CommonViewHolder holder, ToolClockInBean clockInBean, int viewType) {
                    // Every view is looked up on each bind because one layout serves both the add
                    // tile and a goal row.
                    View itemViewLay = holder.findViewById(R.id.itemViewLay);
                    View itemLay = holder.findViewById(R.id.itemLay);
                    ImageView iconIv = (ImageView) holder.findViewById(R.id.iconIv);
                    TextView titleTv = (TextView) holder.findViewById(R.id.titleTv);
                    TextView dayTv = (TextView) holder.findViewById(R.id.dayTv);
                    TextView btnTv = (TextView) holder.findViewById(R.id.btnTv);
                    TextView addTv = (TextView) holder.findViewById(R.id.addTv);
                    int type = clockInBean.getType();
                    if (type == 2) {
                        // INVISIBLE rather than GONE keeps the row's space so the add tile lines
                        // up with goal rows.
                        itemLay.setVisibility(View.INVISIBLE);
                        addTv.setVisibility(View.VISIBLE);
                        itemViewLay.setOnClickListener(v -> {
                            onAddItemClick(v);
                        });
                    } else {
                        addTv.setVisibility(View.GONE);
                        itemLay.setVisibility(View.VISIBLE);
                        iconIv.setImageResource(clockInBean.getIconRes());
                        titleTv.setText(clockInBean.getTitle());
                        dayTv.setText("已坚持" + clockInBean.getCountDay() + "天");
                        // In edit mode the button becomes a red delete button whatever the
                        // check-in state.
                        if (clockInBean.isEdit()) {
                            btnTv.setBackgroundResource(R.drawable.bg_shape_red_r5);
                            btnTv.setEnabled(true);
                            btnTv.setText("删除");
                        } else {
                            btnTv.setBackgroundResource(R.drawable.selector_tool_btn_clockin_item);
                            // Type 0 means not yet checked in and keeps the button active; type 1
                            // means checked in, which disables it and shows the done text.
                            btnTv.setEnabled(clockInBean.getType() == 0);
                            btnTv.setText(clockInBean.getType() == 0 ? "打卡" : "已打卡");
                        }
                        // The bound bean is stored on the button so the click handler acts on the
                        // bean shown at click time, not on the one captured at first bind.
                        btnTv.setTag(R.id.tagId, clockInBean);
                        btnTv.setOnClickListener(v -> onItemEditClick(v));
                    }
                }

                private void onItemEditClick(View v) {
                    ToolClockInBean tag = (ToolClockInBean) v.getTag(R.id.tagId);
                    onClockInItemClick(tag);
                }

                private void onAddItemClick(View v) {//添加按钮
                    openCreateClockIn();
                }
            };
        }
        recyclerView.setAdapter(clockInAdapter);
        clockInAdapter.setData(clockInList);
    }

    /**
     * Chooses between delete and check-in by the bean's edit flag, which onClick sets for the
     * whole list.
     */
    private void onClockInItemClick(ToolClockInBean clockInBean) {
        if (clockInBean.isEdit()) {
            //删除，点击了数据库删除
            if (clockInManager != null) {
                // Deletes by id, passed as a string, then reloads the list from the manager.
                clockInManager.delete("" + clockInBean.getId());
                clockInList = clockInManager.getClockInList();
                if (clockInList != null && !clockInList.isEmpty()) {
                    // The reloaded beans are marked as edit again so the remaining rows keep
                    // showing delete buttons.
                    for (ToolClockInBean temp : clockInList) {
                        temp.setEdit(true);
                    }
                }
                refreshClockInList();
            }
        } else {//去打卡
            if (clockInManager != null) {
                // For example, countDay 3 becomes 4 and type 1 turns the button into a disabled
                // "已打卡". The bean is changed in place, so a plain notify redraws it without
                // reloading.
                clockInBean.setCountDay(clockInBean.getCountDay() + 1);
                clockInBean.setType(1);
                clockInManager.update(clockInBean);
            }
            if (clockInAdapter != null) {
                clockInAdapter.notifyDataSetChanged();
            }
        }
    }

    private void openCreateClockIn() {
        Intent intent = new Intent(activity, ToolCreateClockInActivity.class);
        // The request code must match the one checked in onActivityResult.
        startActivityForResult(intent, 10011);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so the list reloads after any return from the create
        // screen, cancelled or not.
        if (requestCode == 10011) {
            if (clockInManager != null) {
                //当创建完成返回后刷新
                clockInList = clockInManager.getClockInList();
                refreshClockInList();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.editTv) {
            // The label shows the action that leaves the next mode: entering edit mode sets "完成",
            // leaving it sets "编辑".
            editTv.setText(isEditMode ? "编辑" : "完成");
            if (clockInList != null && !clockInList.isEmpty()) {
                for (ToolClockInBean bean : clockInList) {
                    // The add tile gets the flag too, but convert ignores it for type 2.
                    bean.setEdit(!isEditMode);
                }
                if (clockInAdapter != null) {
                    clockInAdapter.notifyDataSetChanged();
                }
            }
            // Flipped last so the loop above can use the old value to set the new state.
            isEditMode = !isEditMode;
        }
    }

    @Override
    public void initImmersionBar() {
        // White status and navigation bars, with dark status bar icons so they show on white.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();
    }
}
