/*
 * The launcher wires five text views to the tool screens, loads the clock-in list into
 * R.id.content on first creation, and shows the re-agreement dialog until KEY_RE_AGREEMENT is
 * stored as true. It binds PollingService in onCreate and unbinds it in onDestroy, so the service
 * connection lasts as long as this activity. pollingService is null before the connection arrives
 * and after a disconnect.
 */
package com.garrilix.jljbq;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import androidx.annotation.Nullable;

import com.garrilix.jljbq.activity.ToolMobileFlowActivity;
import com.garrilix.jljbq.activity.ToolSetBodyDataActivity;
import com.garrilix.jljbq.activity.ToolSetTargetActivity;
import com.garrilix.jljbq.activity.ToolSettingActivity;
import com.garrilix.jljbq.activity.ToolSleepPlayAddActivity;
import com.garrilix.jljbq.fragment.ToolClockinFragment;
import com.garrilix.jljbq.fragment.UserReAgreementDialogFragment;
import com.garrilix.jljbq.service.PollingService;
import com.garrilix.walk.base.BaseFragmentActivity;

import unnamed.AgreementCallback;
import unnamed.SpHelper;

/**
 * Launcher: shows the clock-in tasks, opens each other tool screen and binds the polling service.
 * Until the user agrees, each start shows the re-agreement dialog.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, AgreementCallback {
    private PollingService pollingService;

    /**
     * Only one connection object exists, so unbindService in onDestroy releases the same binding
     * that onCreate made.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            pollingService = ((PollingService.PollingBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            pollingService = null;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.healthTv).setOnClickListener(this);
        findViewById(R.id.targetTv).setOnClickListener(this);
        findViewById(R.id.settingTv).setOnClickListener(this);
        findViewById(R.id.mobileFlowTv).setOnClickListener(this);
        findViewById(R.id.sleepTv).setOnClickListener(this);
        // The lookup runs before the savedInstanceState check: after recreation the fragment
        // manager restores the dialog as a new instance without its callback, and the callback is
        // set again below.
        UserReAgreementDialogFragment dialog =
                (UserReAgreementDialogFragment) getSupportFragmentManager().findFragmentByTag("re_agreement");
        // Only on first creation; after recreation the fragment manager restores the clock-in
        // fragment and any open dialog by itself.
        if (savedInstanceState == null) {
            loadFragment(new ToolClockinFragment(), R.id.content);
            if (!SpHelper.getBoolean("KEY_RE_AGREEMENT", false)) {
                dialog = new UserReAgreementDialogFragment();
                dialog.show(getSupportFragmentManager(), "re_agreement");
            }
        }
        // Covers both cases: a dialog just shown and one restored by tag. dialog is null when the
        // user had already agreed.
        if (dialog != null) {
            dialog.setAgreementCallback(this);
        }
        // BIND_AUTO_CREATE starts the service if it is not running; pollingService is set later,
        // in onServiceConnected.
        bindService(new Intent(this, PollingService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Class<?> screen;
        if (id == R.id.healthTv) {
            screen = ToolSetBodyDataActivity.class;
        } else if (id == R.id.targetTv) {
            screen = ToolSetTargetActivity.class;
        } else if (id == R.id.settingTv) {
            screen = ToolSettingActivity.class;
        } else if (id == R.id.mobileFlowTv) {
            screen = ToolMobileFlowActivity.class;
        } else {
            // Every id other than the first four lands here; only sleepTv among the five
            // registered views reaches it, so a new button needs its own branch above.
            screen = ToolSleepPlayAddActivity.class;
        }
        startActivity(new Intent(this, screen));
    }

    @Override
    public void onAgree() {
        // Once stored, later starts skip the dialog, because onCreate reads this key with false as
        // the default.
        SpHelper.putBoolean("KEY_RE_AGREEMENT", true);
    }

    /** Without agreement the tools stay usable; the dialog asks again at the next start. */
    @Override
    public void onCancel() {
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy, matching the bindService call made in onCreate.
        unbindService(connection);
        super.onDestroy();
    }
}
