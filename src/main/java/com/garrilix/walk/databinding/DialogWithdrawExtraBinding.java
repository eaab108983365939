package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garrilix.walk.R;

/** Binding of layout dialog_withdraw_extra (written by hand in place of generated code). */
public class DialogWithdrawExtraBinding {
    public final FrameLayout adContainer;
    public final ImageView closeBtn;
    public final ImageView watchBtn;

    public DialogWithdrawExtraBinding(View root) {
        adContainer = root.findViewById(R.id.ad_container);
        closeBtn = root.findViewById(R.id.close_btn);
        watchBtn = root.findViewById(R.id.watch_btn);
    }
}
