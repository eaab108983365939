/*
 * Centered full-width popup shown when a withdrawal can't go ahead, either because the
 * red-envelope balance is too low or because today's fast withdrawals are used up. tipType picks
 * the text. Both buttons dismiss and then send 0 to callback, so the caller cannot tell which one
 * was pressed. The backdrop is dimmed and the content height stretched.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.WindowManager

import androidx.databinding.DataBindingUtil

import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawTipBinding
import com.garrilix.common.app.AppConstants
import com.lxj.xpopup.core.CenterPopupView

import unnamed.DisplayUtils

@SuppressLint("ViewConstructor")
class WithdrawTipDialog(
    activity: Activity,
    private val tipType: Int,
    private val callback: (Int) -> Unit
) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_tip
    }

    override fun getMaxWidth(): Int = DisplayUtils.getScreenWidth(AppConstants.context)

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()

        if (dialog != null) {
            val lp = dialog?.window?.attributes
            // Writing the attributes back applies the 0.7 dim to the window.
            lp!!.dimAmount = 0.7f  // 背景更暗
            dialog?.window?.attributes = lp
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)  // 启用背景变暗
        }

        val binding = DataBindingUtil.bind<DialogWithdrawTipBinding>(contentView)

        if (null != binding) {
            // tipType 0 selects the low-balance message; any other value selects the daily-limit
            // message.
            binding.titleTv.text = if(tipType == 0)"账户红包余额不足" else "可提现次数不足"
            binding.contentTv.text = if(tipType == 0)"赚更多红包再来提现吧~" else "今日“极速提现”提现次数已\n用完，明日再来提现吧~"
            binding.closeBtn.setOnClickListener {
                dismiss()
                callback(0)
            }
            binding.confirmBtn.setOnClickListener {
                dismiss()
                callback(0)
            }
        }
    }

    override fun onContentLaidOut() {
        super.onContentLaidOut()

        val params = popupContentView.layoutParams
        // Screen height plus 100 px, so the content extends past the bottom of the screen.
        params.height = DisplayUtils.getScreenHeight(AppConstants.context) + 100
        popupContentView.layoutParams = params

    }

}
