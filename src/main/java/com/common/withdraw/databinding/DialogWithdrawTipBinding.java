/*
 * Looks up the title, content, close and confirm views of the withdrawal tip dialog by id, once,
 * from the inflated root, and exposes them as final fields.
 */
package com.common.withdraw.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.withdraw.R;

/** Binding of layout dialog_withdraw_tip (written by hand in place of generated code). */
public class DialogWithdrawTipBinding {
    public final TextView titleTv;
    public final TextView contentTv;
    public final ImageView closeBtn;
    public final TextView confirmBtn;

    public DialogWithdrawTipBinding(View root) {
        titleTv = root.findViewById(R.id.title_tv);
        contentTv = root.findViewById(R.id.content_tv);
        closeBtn = root.findViewById(R.id.close_btn);
        confirmBtn = root.findViewById(R.id.confirm_btn);
    }
}
