package com.garrilix.walk.dialog

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.garrilix.common.bean.BottomADParam
import com.lxj.xpopup.core.CenterPopupView
import unnamed.AdSdk
import java.lang.ref.WeakReference

/**
 * The app's centre popup: XPopup's hooks under the app's names, and the bottom ad. Built without an
 * Activity it shows in [hostActivity]; [dismissCallback] runs when it is dismissed.
 */
open class BaseCenterPopup(activity: Activity?, private val dismissCallback: (() -> Unit)?) :
    CenterPopupView(activity ?: checkNotNull(hostActivity) { "no Activity to show the popup in" }) {

    override fun show(): CenterPopupView {
        onShowStart()
        return super.show()
    }

    override fun onCreate() {
        super.onCreate()
        initPopupView()
    }

    override fun onContentLaidOut() {
        super.onContentLaidOut()
        adjustContentHeight()
    }

    override fun onDismiss() {
        super.onDismiss()
        dismissCallback?.invoke()
    }

    protected open fun onShowStart() {}

    protected open fun initPopupView() {}

    protected open fun adjustContentHeight() {}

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
