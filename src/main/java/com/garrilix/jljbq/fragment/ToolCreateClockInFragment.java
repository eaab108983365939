/*
 * Lets the user name a new check-in goal and choose one of ten icons, then saves it through
 * ToolClockInManager and closes the screen. initViews builds a five-column icon grid and fills it
 * through initData and setupIconAdapter. The edit flag on each icon bean marks the selected icon.
 * onIconItemClick moves that flag to the tapped position. Binding then records the selected bean
 * in selectedIconBean, which saveClockIn reads.
 */
package com.garrilix.jljbq.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.bean.walk.ToolClockInBean;
import com.garrilix.jljbq.R;
import com.garrilix.walk.base.BaseFragment;
import com.garrilix.walk.widget.GridSpacingItemDecoration;
import com.garrilix.walk.widget.XGridLayoutManager;
import com.garrilix.walk.widget.adapter.CommonRecyclerAdapter;
import com.garrilix.walk.widget.adapter.CommonViewHolder;
import com.garrilix.walk.widget.marqueeview.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import unnamed.ToastUtils;
import unnamed.ToolClockInManager;

/**
 * 工具版新建打卡任务界面
 */
public class ToolCreateClockInFragment extends BaseFragment implements View.OnClickListener {

    private FragmentActivity activity;
    private EditText titleInput;
    private RecyclerView iconRecyclerView;
    //打卡数据存储
    private ToolClockInManager clockInManager;
    private CommonRecyclerAdapter<ToolClockInBean> iconAdapter;
    /**
     * Holds icon choices only; the edit flag on each entry means "selected", not edit mode.
     */
    private List<ToolClockInBean> iconList;

    private void initData() {
        // The first icon starts selected, so an icon is chosen once the grid has been bound even
        // if the user never taps one.
        iconList = new ArrayList<>();
        iconList.add(new ToolClockInBean(R.mipmap.tool_clockin_icon_sleep, true));
        iconList.add(new ToolClockInBean(R.mipmap.tool_clockin_icon_run, false));
        iconList.add(new ToolClockInBean(R.mipmap.tool_clockin_icon_sun, false));
        iconList.add(new ToolClockInBean(R.mipmap.tool_clockin_icon_eat, false));
        iconList.add(new ToolClockInBean(R.mipmap.tool_clockin_icon_walk, false));
        iconList.add(new ToolClockInBean(R.mipmap.tool_clockin_icon_jianshen, false));
        iconList.add(new ToolClockInBean(R.mipmap.tool_clockin_icon_work, false));
        iconList.add(new ToolClockInBean(R.mipmap.tool_clockin_icon_swim, false));
        iconList.add(new ToolClockInBean(R.mipmap.tool_clockin_icon_shop, false));
        iconList.add(new ToolClockInBean(R.mipmap.tool_clockin_icon_other, false));
        // Needs iconRecyclerView and activity already set, which initViews does before calling
        // this method.
        setupIconAdapter();
    }

    /**
     * 创建实例，并把 hideBack 参数放入 arguments
     */
    public static ToolCreateClockInFragment newInstance(boolean hideBack) {
        // The flag is stored under the key "hideBack" in the fragment arguments.
        Bundle args = new Bundle();
        args.putBoolean("hideBack", hideBack);
        ToolCreateClockInFragment fragment = new ToolCreateClockInFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_tool_create_clockin, container, false);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (clockInManager != null) {
            clockInManager.release();
        }
    }

    /**
     * Set only in the adapter's convert when a bound bean is selected, so it stays null until the
     * selected icon has been bound.
     */
    private ToolClockInBean selectedIconBean;

    /**
     * 选择一个Item
     */
    private void onIconItemClick(RecyclerView.ViewHolder holder, View v, int position) {
        // Exactly one bean ends up selected: the one at the tapped position, for example position
        // 3 picks the eat icon. The refresh rebinds the rows, which updates selectedIconBean.
        if (iconList != null && !iconList.isEmpty()) {
            int size = iconList.size();
            for (int i = 0; i < size; i++) {
                ToolClockInBean bean = iconList.get(i);
                //选中的和未选择
                boolean selected = i == position;
                bean.setEdit(selected);
            }
            if (iconAdapter != null) {
                iconAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 保存任务
     */
    private void saveClockIn() {
        String title = titleInput.getText().toString().trim();
        // Empty text and a title made only of spaces are rejected.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show("请输入任务名称");
            return;
        }
        // Covers the case where no selected icon has been bound yet.
        if (selectedIconBean == null) {
            ToastUtils.show("请选择任务图标");
            return;
        }
        if (clockInManager != null) {
            // A new goal starts unchecked (type 0), at day 0, and dated today, matching the
            // defaults the list screen seeds.
            ToolClockInBean clockInBean = new ToolClockInBean(
                    0,
                    selectedIconBean.getIconRes(),
                    title,
                    0,
                    DateUtils.getToday()
            );
            clockInManager.add(clockInBean);
            ToastUtils.show("添加任务成功！");
            // Closing goes through the host activity's back handling; when the fragment is
            // detached the goal is still saved but the screen stays open.
            if (activity == null) {
                return;
            }
            activity.onBackPressed();
        }
    }

    private void setupIconAdapter() {
        if (iconAdapter == null) {
            iconAdapter = new CommonRecyclerAdapter<ToolClockInBean>(activity, R.layout.item_tool_create_clock_in) {
                @Override
                public void convert(CommonViewHolder holder, ToolClockInBean clockInBean, int viewType) {
                    ImageView iconIv = (ImageView) holder.findViewById(R.id.iconIv);
                    View itemView = holder.findViewById(R.id.itemView);
                    iconIv.setImageResource(clockInBean.getIconRes());
                    // The item's selected state drives its highlighted look from the layout's
                    // resources.
                    itemView.setSelected(clockInBean.isEdit());
                    if (clockInBean.isEdit()) {
                        selectedIconBean = clockInBean;
                    }
                }
            };
        }
        iconRecyclerView.setAdapter(iconAdapter);
        iconAdapter.setData(iconList);
        // The listener is set again on every call; the adapter itself is created only once.
        iconAdapter.setOnItemClickListener((holder, v, position) -> {
            onIconItemClick(holder, v, position);
        });
    }

    private void initViews(View view) {
        titleInput = view.findViewById(R.id.inputTextEt);//输入任务名
        iconRecyclerView = view.findViewById(R.id.recyclerView);
        TextView saveTv = view.findViewById(R.id.saveTv);
        saveTv.setOnClickListener(this);
        // Five icons per row, so the ten icons fill two rows.
        iconRecyclerView.setLayoutManager(new XGridLayoutManager(activity, 5));
        // The horizontal gap is the screen width left after 305dp, split into four gaps between
        // five columns. For example, a 1080px screen at 3x density gives (1080 - 915) / 4 = 41px,
        // with 15dp between rows.
        iconRecyclerView.addItemDecoration(new GridSpacingItemDecoration(5, (ScreenUtils.getScreenWidth(activity) - ScreenUtils.dp2px(activity, 305.0F)) / 4, ScreenUtils.dp2px(activity, 15.0F), false));
        // Created before initData so it exists by the time the user can press save.
        clockInManager = new ToolClockInManager(activity);
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.saveTv) {//点击保存按钮
            saveClockIn();
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();
    }
}
