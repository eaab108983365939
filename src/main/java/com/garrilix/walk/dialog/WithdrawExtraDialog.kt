/*
 * A centered popup that shows how many videos have been watched out of how many are needed. During
 * initPopupView it dims the background, sets up the list, binds the bottom ad and the two buttons,
 * and waits 100 ms before asking the view model for progress. Each progress value from the view
 * model's LiveData updates the counters and the button image, rebuilds the rows and scrolls to the
 * current one. The close button reports (0, 0, 0) to resultCallback, and the watch button reports
 * 1 with the last known counts. viewModel, mutableList, resultCallback and viewCache are lateinit
 * and must be assigned before initPopupView runs.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.app.AppConstants
import com.garrilix.common.bean.BottomADParam
import com.garrilix.common.bean.WithdrawExtraProgressBean
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogWithdrawExtraBinding
import com.garrilix.walk.home.adapter.WithdrawExtraItemAdapter
import com.garrilix.walk.home.viewmodel.WithdrawExtraViewModel
import unnamed.Analytics
import unnamed.ScreenUtils

@SuppressLint("ViewConstructor")
open class WithdrawExtraDialog protected constructor() : BaseCenterPopup(null, null) {

    var layoutManager: LinearLayoutManager? = null
    var adapter: WithdrawExtraItemAdapter? = null
    /**
     * getCachedView reads and fills this map, so it must be assigned before the first lookup or
     * access throws.
     */
    lateinit var viewCache: MutableMap<Int, View>
    /**
     * Both counters are overwritten by each progress value, with 0 used when a field is null, and
     * scrollToProgress reads them.
     */
    private var finishNum = 0
    private var needNum = 0

    lateinit var viewModel: WithdrawExtraViewModel

    lateinit var mutableList: MutableList<WithdrawExtraProgressBean>

    /**
     * The first argument is 0 for close and 1 for watch; the other two are the finished and needed
     * counts.
     */
    lateinit var resultCallback: (Int, Int, Int) -> Unit

    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(context)
        (getCachedView(R.id.recycler) as RecyclerView).layoutManager = layoutManager
        adapter = WithdrawExtraItemAdapter()
        (getCachedView(R.id.recycler) as RecyclerView).adapter = adapter
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_extra
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(AppConstants.context)
    }

    override fun onShowStart() {
        super.onShowStart()
        Analytics.getInstance().onEvent(AppConstants.context, "ksptx10yuan_view")
    }

    @SuppressLint("SetTextI18n")
    override fun initPopupView() {
        super.initPopupView()

        dialog?.let {
            val attributes = it.window?.attributes
            // The !! throws if the dialog has no window.
            attributes!!.dimAmount = 0.7f
            it.window?.attributes = attributes
            it.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // The list is set up before the delayed load is posted, so the adapter exists when the
        // first progress value arrives.
        initRecyclerView()
        scheduleLoad()
        val binding = DataBindingUtil.bind<DialogWithdrawExtraBinding>(contentView)
        binding?.apply {
            loadBottomAd(
                adContainer, BottomADParam(
                    true, "提现页-观看视频进度弹窗", ""
                )
            )
            closeBtn.setOnClickListener { onCloseClick(it) }
            watchBtn.setOnClickListener { onWatchClick(it) }
        }

        viewModel.progressLiveData().observe(this) { bean ->
            needNum = bean.needNum ?: 0
            finishNum = bean.finishNum ?: 0
            binding?.apply {
                this.watchBtn?.apply {
                    // When all needed videos are finished the plain button image is shown;
                    // otherwise the ad variant is shown.
                    if (finishNum == needNum) {
                        setImageResource(R.mipmap.icon_withdraw_extra_dialog_btn_second)
                    } else {
                        setImageResource(R.mipmap.icon_withdraw_extra_dialog_btn_second_ad)
                    }
                }
            }
            mutableList.clear()
            for (i in 0 until needNum) {
                val result = WithdrawExtraProgressBean().apply { text = "看第${i + 1}个视频" }
                mutableList.add(result)
            }
            for (i in mutableList.indices) {
                val model = mutableList[i]
                // With finishNum 2 and needNum 4, the statuses are 2, 2, 1, 0; if finishNum is at
                // least needNum, no row gets status 1.
                if (i == finishNum) {
                    model.status = 1
                } else if (i < finishNum) {
                    model.status = 2
                } else {
                    model.status = 0
                }
            }
            adapter?.setList(mutableList)
            (getCachedView(R.id.recycler) as RecyclerView).post {
                scrollToProgress()
            }
        }

        // onShowStart sends this same event as well.
        Analytics.getInstance().onEvent(AppConstants.context, "ksptx10yuan_view")

    }

    override fun adjustContentHeight() {
        super.adjustContentHeight()
        val lp = this.popupContentView.layoutParams
        // The content is made 100 px taller than the screen.
        lp.height = ScreenUtils.getScreenHeight(AppConstants.context) + 100
        this.popupContentView.layoutParams = lp
    }

    private fun scrollToProgress() {
        // With finishNum below 5 the list stays at the top; with finishNum 6, row 4 becomes the
        // first visible row, so two finished rows show above the current one.
        if (finishNum - 2 < 3) {
            layoutManager?.scrollToPositionWithOffset(0, 0)
        } else {
            layoutManager?.scrollToPositionWithOffset(finishNum - 2, 0)
        }
    }

    private fun requestProgress() {
        viewModel.loadProgress("1")
    }

    fun scheduleLoad() {
        handler.postDelayed({
            requestProgress()
        }, 100)
    }

    /**
     * 关闭
     */
    private fun onCloseClick(view: View) {
        resultCallback.invoke(0, 0, 0)
        dismiss()
    }

    /**
     * 回调当前观看进度
     */
    private fun onWatchClick(view: View) {
        // Nothing happens until a progress value exists, and the dialog stays open.
        viewModel.progressLiveData().value?.let {
            resultCallback.invoke(1, it.finishNum ?: 0, it.needNum ?: 0)
        }
    }

    open fun getCachedView(id: Int): View? {
        if (viewCache.containsKey(id)) return viewCache[id]
        // A failed lookup is not cached, so the next call searches again.
        return findViewById<View?>(id)?.also { viewCache[id] = it }
    }

}
