/*
 * Looks up, once and by id from an inflated root, the views of the pay-type picker: a close
 * button, one row per pay type, a selected mark per row and a confirm button. The binding holds no
 * state of its own.
 */
package com.common.withdraw.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.withdraw.R;

/** Binding of layout dialog_withdraw_select_pay_type (written by hand in place of generated code). */
public class DialogWithdrawSelectPayTypeBinding {
    public final ImageView closeBtn;
    public final LinearLayout wechatLayout;
    public final LinearLayout alipayLayout;
    /**
     * The two selected marks are separate views, and nothing here links them to the rows, so the
     * user of this binding shows or hides them itself to mark the chosen row.
     */
    public final ImageView wechatSelectedView;
    public final ImageView alipaySelectedView;
    public final TextView confirmBtn;

    public DialogWithdrawSelectPayTypeBinding(View root) {
        closeBtn = root.findViewById(R.id.close_btn);
        wechatLayout = root.findViewById(R.id.wechat_layout);
        alipayLayout = root.findViewById(R.id.alipay_layout);
        wechatSelectedView = root.findViewById(R.id.wechat_selected_view);
        alipaySelectedView = root.findViewById(R.id.alipay_selected_view);
        confirmBtn = root.findViewById(R.id.confirm_btn);
    }
}
