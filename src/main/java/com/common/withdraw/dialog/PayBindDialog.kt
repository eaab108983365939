/*
 * Shows a centered popup saying a payout failed because the WeChat or Alipay account is not bound,
 * and offers to bind it. payType picks the icon and wording; the bind button hands that same
 * payType to confirmCallback, and the cancel button runs the optional cancelCallback.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity

import androidx.databinding.DataBindingUtil

import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawBindPayBinding
import com.garrilix.common.app.AppConstants
import com.lxj.xpopup.core.CenterPopupView

import unnamed.DisplayUtils

@SuppressLint("ViewConstructor")
class PayBindDialog(
    activity: Activity,
    private val payType: Int,
    private val confirmCallback: (Int) -> Unit,
    private val cancelCallback: (() -> Unit)? = null
) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_bind_pay
    }

    /**
     * Lets the popup grow to the full screen width.
     */
    override fun getMaxWidth(): Int = DisplayUtils.getScreenWidth(AppConstants.context)

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()

        val binding = DataBindingUtil.bind<DialogWithdrawBindPayBinding>(contentView)

        if (null != binding) {
            // payType 2 means Alipay; any other value, including 0, falls back to the WeChat icon
            // and text.
            binding.payTypeIv.setImageResource(if (payType == 2) R.mipmap.withdraw_zfb else R.mipmap.withdraw_wx)
            binding.titleTv.setText("${if (payType == 2) "支付宝" else "微信"}打款失败")
            binding.contentTv.setText("你的账号当前还未绑定${if (payType == 2) "支付宝" else "微信"} \n绑定成功后方可提现～")
            binding.cancelBtn.setOnClickListener { cancelCallback?.invoke(); dismiss() }
            // Here the callback runs before dismiss, so the popup is still showing while it
            // executes.
            binding.bindBtn.setOnClickListener { confirmCallback(payType); dismiss() }
        }
    }

}
