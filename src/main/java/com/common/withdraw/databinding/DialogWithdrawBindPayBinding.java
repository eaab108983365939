/*
 * Looks up the five views of the bind-pay dialog by id, once, from the root the caller inflated,
 * so the dialog can set its icon, texts and button clicks through these final fields. A field is
 * null if the root has no view with that id.
 */
package com.common.withdraw.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.withdraw.R;

/** Binding of layout dialog_withdraw_bind_pay (written by hand in place of generated code). */
public class DialogWithdrawBindPayBinding {
    public final ImageView payTypeIv;
    public final TextView titleTv;
    public final TextView contentTv;
    public final TextView cancelBtn;
    public final TextView bindBtn;

    public DialogWithdrawBindPayBinding(View root) {
        payTypeIv = root.findViewById(R.id.pay_type_iv);
        titleTv = root.findViewById(R.id.title_tv);
        contentTv = root.findViewById(R.id.content_tv);
        cancelBtn = root.findViewById(R.id.cancel_btn);
        bindBtn = root.findViewById(R.id.bind_btn);
    }
}
