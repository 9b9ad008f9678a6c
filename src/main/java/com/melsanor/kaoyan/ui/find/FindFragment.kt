/*
 * Hosts the find tab as an MVVM fragment that only supplies its layout; every hook is empty, so
 * nothing is loaded or bound.
 */
package com.melsanor.kaoyan.ui.find

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.melsanor.comm_core.base.mvvm.BaseMVVMFragment
import com.melsanor.kaoyan.R

class FindFragment : BaseMVVMFragment<FindViewModel>() {

    /**
     * The fragment-scoped delegate creates the model lazily on first access, and createViewModel
     * hands this same instance to the base class.
     */
    val mViewModel by viewModels<FindViewModel>()

    override fun createViewModel(): FindViewModel {
        return mViewModel
    }

    override fun getLayoutId(): Int = R.layout.fragment_find_layout

    override fun initView() {
    }


    override fun initData() {
    }

    override fun bindViewModel(viewModel: FindViewModel) {
    }

    override fun afterViewCreated(view: View?, savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
