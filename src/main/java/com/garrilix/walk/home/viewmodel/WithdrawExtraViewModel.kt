package com.garrilix.walk.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.WithdrawExtraProgressBean
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.AppServer

class WithdrawExtraViewModel : BaseViewModel() {

    private val progress = MutableLiveData<WithdrawExtraProgressBean>()

    fun progressLiveData(): LiveData<WithdrawExtraProgressBean> = progress

    /** Asks the app server for the video progress of the withdrawal [type] and posts it. */
    fun loadProgress(type: String) {
        val (need, finish) = AppServer.getInstance().getProgress(type)
        progress.postValue(WithdrawExtraProgressBean().apply {
            needNum = need
            finishNum = finish
        })
    }
}
