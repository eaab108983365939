/*
 * Looks up the views of the withdrawal-success dialog by id, once, from the root the caller
 * inflated: the amount, pay type, content and title texts plus the close and confirm buttons. A
 * field is null if the root has no view with that id.
 */
package com.common.withdraw.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.withdraw.R;

/** Binding of layout dialog_withdraw_success_new (written by hand in place of generated code). */
public class DialogWithdrawSuccessNewBinding {
    public final TextView moneyTv;
    public final TextView payTypeTv;
    public final TextView contentTv;
    public final TextView titleTv;
    public final ImageView closeBtn;
    public final TextView confirmBtn;

    public DialogWithdrawSuccessNewBinding(View root) {
        moneyTv = root.findViewById(R.id.money_tv);
        payTypeTv = root.findViewById(R.id.pay_type_tv);
        contentTv = root.findViewById(R.id.content_tv);
        titleTv = root.findViewById(R.id.title_tv);
        closeBtn = root.findViewById(R.id.close_btn);
        confirmBtn = root.findViewById(R.id.confirm_btn);
    }
}
