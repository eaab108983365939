/*
 * Holds LiveData for a logout screen; requestClearUser asks UserRequest to clear the user and
 * publishes whatever the callback returns in clearUserResult.
 */
package com.common.setting.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import java.util.Objects

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

import unnamed.ResultCallback
import unnamed.UserRequest

class LogOutViewModel : BaseViewModel() {

    val logOutSuccess = MutableLiveData<Boolean>()
    val logOutFailure = MutableLiveData<Boolean>()

    //注销用户
    var clearUserResult = MutableLiveData<Objects>()
        private set


    fun requestClearUser() {
        UserRequest().clearUser(ResultCallback<Objects> {
            // LiveData.value may only be set on the main thread, so this callback must run there.
            clearUserResult.value = it
        })
    }

}
