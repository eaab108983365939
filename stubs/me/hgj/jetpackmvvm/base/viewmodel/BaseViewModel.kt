// Stand-in for JetpackMvvm's BaseViewModel (the library is not served): a plain androidx ViewModel.
package me.hgj.jetpackmvvm.base.viewmodel

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
