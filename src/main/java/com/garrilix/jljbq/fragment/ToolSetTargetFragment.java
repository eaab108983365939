/*
 * Edits the daily step target kept in SpHelper under KEY_STEP_TARGET. The field is prefilled with
 * the stored value when it is above zero. Saving a non-empty value stores it and closes the host
 * activity, and the back icon closes it without saving; newInstance can hide that icon.
 */
package com.garrilix.jljbq.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.jljbq.R;
import com.garrilix.walk.base.BaseFragment;

import unnamed.SpHelper;
import unnamed.ToastUtils;

/**
 * 工具版每日目标步数设置界面
 */
public class ToolSetTargetFragment extends BaseFragment implements View.OnClickListener {

    private EditText targetEt;

    public static ToolSetTargetFragment newInstance(boolean hideBack) {
        Bundle args = new Bundle();
        args.putBoolean("hideBack", hideBack);
        ToolSetTargetFragment fragment = new ToolSetTargetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tool_set_target, container, false);
        View backIv = view.findViewById(R.id.back_iv);
        // Hidden only when the hideBack argument is true; a fragment made without arguments keeps
        // the icon.
        if (getArguments() != null && getArguments().getBoolean("hideBack")) {
            backIv.setVisibility(View.GONE);
        }
        backIv.setOnClickListener(this);
        targetEt = view.findViewById(R.id.targetEt);
        // The default 0 means no target is stored, so the field stays empty. Example: saving 0
        // stores 0, and the next open shows an empty field because only values above 0 are
        // prefilled.
        int target = SpHelper.getInt("KEY_STEP_TARGET", 0);
        if (target > 0) targetEt.setText(String.valueOf(target));
        view.findViewById(R.id.saveTv).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            requireActivity().finish();
        } else if (id == R.id.saveTv) {
            String target = targetEt.getText().toString();
            // An empty field shows the toast and keeps the screen open with nothing stored.
            if (TextUtils.isEmpty(target)) {
                ToastUtils.show("请输入每日目标步数");
                return;
            }
            // Example: typing 8000 stores 8000 and closes the screen; the next open shows 8000.
            SpHelper.putInt("KEY_STEP_TARGET", Integer.parseInt(target));
            requireActivity().finish();
        }
    }
}
