package com.garrilix.walk.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import com.garrilix.common.bean.BottomADParam
import com.lxj.xpopup.core.CenterPopupView
import unnamed.AdSdk
import java.lang.ref.WeakReference

/**
 * The app's centre popup: XPopup's hooks under the app's names, and the bottom ad. Built without an
 * Activity it shows in [hostActivity]; [onDismiss] runs when it is dismissed.
 */
open class BaseCenterPopup(activity: Activity?, private val onDismiss: (() -> Unit)?) :
    CenterPopupView(activity ?: checkNotNull(hostActivity) { "no Activity to show the popup in" }) {

    val dialog: Dialog?
        get() = ᇘ

    val contentView: View?
        get() = ᛑ

    override fun show(): CenterPopupView {
        onShowStart()
        return super.show()
    }

    override fun ట() {
        super.ట()
        initPopupView()
    }

    override fun ᔍ() {
        super.ᔍ()
        adjustContentHeight()
    }

    override fun Ԙ() {
        super.Ԙ()
        onDismiss?.invoke()
    }

    protected open fun onShowStart() {}

    protected open fun initPopupView() {}

    protected open fun adjustContentHeight() {}

    fun dismiss() = ᐌ()

    /** Asks the ad SDK for the bottom ad; the container shows only when one loads. */
    fun loadBottomAd(container: ViewGroup, param: BottomADParam) {
        container.visibility = if (param.show && AdSdk.load(param.adId)) View.VISIBLE else View.GONE
    }

    companion object {
        private var host: WeakReference<Activity>? = null

        /** The Activity that popups built without one show in (held weakly); App sets the resumed one. */
        @JvmStatic
        var hostActivity: Activity?
            get() = host?.get()
            set(value) {
                host = value?.let { WeakReference(it) }
            }
    }
}
