/*
 * Centered popup that lets the user pick WeChat or Alipay for a withdrawal and reports the choice
 * through selectCallback. The two row click handlers keep payType, the rows' selected state and
 * their check marks in step. Confirm sends 2 for Alipay or 1 otherwise, and the close button sends
 * 0. Every button dismisses before calling back.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.View

import androidx.databinding.DataBindingUtil

import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSelectPayTypeBinding
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class WithdrawSelectPayTypeDialog(
    activity: Activity,
    d: Double,
    private val selectCallback: (Int) -> Unit
) : CenterPopupView(activity) {

    //0 取消 1 微信 2 支付宝
    var payType = 2

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_select_pay_type
    }

    override fun onCreate() {
        super.onCreate()

        val binding = DataBindingUtil.bind<DialogWithdrawSelectPayTypeBinding>(contentView)

        if (null != binding) {
            binding.closeBtn.setOnClickListener {
                dismiss()
                selectCallback(0)
            }
            // These four lines end with Alipay selected, WeChat unselected and the Alipay check
            // shown, mirroring the default payType of 2.
            binding.wechatLayout.isSelected = true
            binding.alipayLayout.isSelected = true
            binding.wechatLayout.isSelected = false
            binding.alipaySelectedView.visibility = View.VISIBLE
            binding.wechatLayout.setOnClickListener {
                payType = 1
                binding.wechatLayout.isSelected = true
                binding.alipayLayout.isSelected = false
                binding.wechatSelectedView.visibility = View.VISIBLE
                binding.alipaySelectedView.visibility = View.GONE
            }
            binding.alipayLayout.setOnClickListener {
                payType = 2
                binding.alipayLayout.isSelected = true
                binding.wechatLayout.isSelected = false
                binding.alipaySelectedView.visibility = View.VISIBLE
                binding.wechatSelectedView.visibility = View.GONE
            }
            binding.confirmBtn.setOnClickListener {
                // Any payType other than 2 is reported as 1, so a caller setting payType to 0
                // would still get 1 here.
                if (payType == 2) {
                    dismiss()
                    selectCallback(2)
                } else {
                    dismiss()
                    selectCallback(1)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("logtag", "onDestroy---")
    }

    override fun onDismiss() {
        super.onDismiss()
        Log.e("logtag", "onDismiss---")
    }

    fun setChecked(checked: Boolean) {}

}
