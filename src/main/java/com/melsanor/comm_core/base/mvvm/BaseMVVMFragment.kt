/*
 * Fragment counterpart of BaseMVVMActivity: the view model is created lazily, bound in initData,
 * and its loading state drives the loading view. Errors only go to FragmentErrorLogObserver.
 * Lookups and clearing use viewCache3 instead of DFragment's map.
 */
package com.melsanor.comm_core.base.mvvm

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.melsanor.comm_core.base.DFragment
import com.melsanor.mylibrary.mvvm.viewmodel.BaseViewModel

abstract class BaseMVVMFragment<out VM : BaseViewModel> : DFragment() {

    abstract fun createViewModel(): VM

    abstract fun bindViewModel(vm: @UnsafeVariance VM)


    val viewModel: VM by lazy {
        createViewModel()
    }


    override fun initData() {
        bindViewModel(viewModel)

        super.initData()
        // The fragment itself is the lifecycle owner here, not its view; null values are ignored.
        viewModel.loadingState().observe(this, Observer<Boolean> {
            it?.apply {
                if (this) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }
        })

        viewModel.errorState().observe(this, FragmentErrorLogObserver)
    }

    private var viewCache3: HashMap<Int, View?>? = null
    override fun findViewCached(id: Int): View? {
        if (viewCache3 == null) {
            viewCache3 = HashMap()
        }
        if (viewCache3!![id] == null) {
            // Without a root view nothing is stored, and the lookup below returns null.
            view?.run {
                viewCache3!![id] = findViewById<View?>(id)
            }

        }
       
        return viewCache3!![id]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


    }

    override fun clearViewCache() {
        if (viewCache3!=null){
            viewCache3!!.clear()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // DFragment.onDestroyView already calls clearViewCache, which dispatches to this override,
        // and it also clears disposables.
        clearViewCache()
    }


}
