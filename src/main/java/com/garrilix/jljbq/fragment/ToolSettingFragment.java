/*
 * Offers account deletion. Tapping clearUserTv asks LogOutViewModel to clear the user, and every
 * result that view model reports shows the same toast. The back icon, which newInstance can hide,
 * closes the host activity.
 */
package com.garrilix.jljbq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.common.setting.ui.viewmodel.LogOutViewModel;
import com.garrilix.jljbq.R;
import com.garrilix.walk.base.BaseFragment;

import unnamed.ToastUtils;

/**
 * 工具版设置界面：注销账号
 */
public class ToolSettingFragment extends BaseFragment implements View.OnClickListener {

    private LogOutViewModel logOutViewModel;

    public static ToolSettingFragment newInstance(boolean hideBack) {
        Bundle args = new Bundle();
        args.putBoolean("hideBack", hideBack);
        ToolSettingFragment fragment = new ToolSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tool_setting, container, false);
        View backIv = view.findViewById(R.id.back_iv);
        if (getArguments() != null && getArguments().getBoolean("hideBack")) {
            backIv.setVisibility(View.GONE);
        }
        backIv.setOnClickListener(this);
        view.findViewById(R.id.clearUserTv).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the view model, and any request in flight, lives until the
        // fragment is finally destroyed, not just its view.
        logOutViewModel = new ViewModelProvider(this).get(LogOutViewModel.class);
        // Observed with the view lifecycle owner, so the observer is removed when the view is
        // destroyed and is not added twice when the view is rebuilt. The toast shows for any
        // result value, because the lambda does not read it.
        logOutViewModel.getClearUserResult().observe(getViewLifecycleOwner(),
                result -> ToastUtils.show("账号已注销"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            requireActivity().finish();
        } else if (id == R.id.clearUserTv) {
            // logOutViewModel is set in onViewCreated, which runs before the view can be tapped.
            // The outcome arrives later through the observer above, not from this call.
            logOutViewModel.requestClearUser();
        }
    }
}
