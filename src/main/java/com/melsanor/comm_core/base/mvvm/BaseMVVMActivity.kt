/*
 * Adds a lazily created view model to DActivity and connects its loading and error LiveData in
 * initData. Subclasses supply createViewModel and bindViewModel; the first read of viewModel,
 * normally the bindViewModel call in initData, creates it.
 */
package com.melsanor.comm_core.base.mvvm

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.melsanor.comm_core.base.DActivity
import com.melsanor.mylibrary.mvvm.viewmodel.BaseViewModel

abstract class BaseMVVMActivity<out VM : BaseViewModel> : DActivity()  {

    abstract fun createViewModel(): VM

    abstract fun bindViewModel(vm: @UnsafeVariance VM)


    val viewModel: VM by lazy {
        createViewModel()
    }

    private var viewCache2: HashMap<Int, View?>? = null
    override fun initData() {
        bindViewModel(viewModel)

        super.initData()
        // A true value shows the loading view, false hides it, and null is ignored; the observer
        // follows this activity's lifecycle.
        viewModel.loadingState().observe(this, Observer<Boolean> {
            it?.apply {
                if (this) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }
        })

        viewModel.errorState().observe(this, ErrorLogObserver)
        // Each error reaches both observers: one toasts and logs it, the other writes it through
        // Logger.
        viewModel.errorState().observe(this, ExceptionLogObserver)
    }
    /**
     * A new provider over this activity is built on every read.
     */
    val viewModelProvider: ViewModelProvider
        get() = ViewModelProvider(this)

    override fun findViewCached(id: Int): View? {
        if (viewCache2 == null) {
            viewCache2 = HashMap()
        }
        if (viewCache2!![id] == null) {
            viewCache2!![id] = findViewById<View?>(id)
        }
        return viewCache2!![id]
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {


    }
}
