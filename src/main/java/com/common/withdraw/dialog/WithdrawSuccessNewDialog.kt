/*
 * Centered full-width popup announcing a successful withdrawal: it shows the amount, a WeChat or
 * Alipay icon, a title and an HTML subtitle, and reports which button was pressed. onCreate
 * darkens the backdrop and binds the views. onContentLaidOut then stretches the content height
 * past the screen. Close sends 0 and confirm sends 1 to resultCallback, each after dismissing.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.util.Log
import android.view.WindowManager

import androidx.databinding.DataBindingUtil

import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSuccessNewBinding
import com.garrilix.common.app.AppConstants
import com.lxj.xpopup.core.CenterPopupView

import unnamed.DisplayUtils

@SuppressLint("ViewConstructor")
class WithdrawSuccessNewDialog(
    activity: Activity,
    private val amount: Float,
    private val payType: Int,
    private val title: String,
    private val subtitle: String,
    private val resultCallback: (Int) -> Unit
) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_success_new
    }

    override fun getMaxWidth(): Int = DisplayUtils.getScreenWidth(AppConstants.context)

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()

        // Writing the attributes back applies the new dim amount to the window.
        if (dialog != null) {
            val lp = dialog?.window?.attributes
            lp!!.dimAmount = 0.7f  // 背景更暗
            dialog?.window?.attributes = lp
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)  // 启用背景变暗
        }

        val binding = DataBindingUtil.bind<DialogWithdrawSuccessNewBinding>(contentView)

        if (null != binding) {
            Log.e("logtag", "moneyTv:" + binding.moneyTv)
            // Uses Kotlin's default Float format, so an amount of 5f shows as +5.0.
            binding.moneyTv.text = "+$amount"
            // payType 2 gives the Alipay icon at the start of the text; any other value gives
            // WeChat.
            binding.payTypeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (payType == 2) R.mipmap.icon_success_zfb else R.mipmap.icon_success_wx,
                0, 0, 0
            )
            // subtitle is parsed as HTML, so any markup in it renders, and the <br> puts it on a
            // second line.
            binding.contentTv.setText(Html.fromHtml("收到一个新的提现任务<br>$subtitle"))
            binding.titleTv.text = title
            binding.closeBtn.setOnClickListener {
                dismiss()
                resultCallback(0)
            }
            binding.confirmBtn.setOnClickListener {
                dismiss()
                resultCallback(1)
            }
        }
    }

    override fun onContentLaidOut() {
        super.onContentLaidOut()

        val params = popupContentView.layoutParams
        // The height becomes the screen height plus 100 px, so the content reaches below the
        // visible screen.
        params.height = DisplayUtils.getScreenHeight(AppConstants.context) + 100
        popupContentView.layoutParams = params

    }

}
