/*
 * Lists other course products using the activity-scoped ClaDetailsViewModel. onAttach fetches the
 * view model, and initView sets up the RecyclerView, then pushes each productsLive value into
 * ClaProductsAdapter.
 */
package com.melsanor.kaoyan.ui.cladetails.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.base.BaseFragment
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsViewModel
import com.melsanor.kaoyan.ui.cladetails.adapter.ClaProductsAdapter
import kotlinx.android.synthetic.main.fragment_cla_more.*

class ClaMoreFragment : BaseFragment() {
    private lateinit var viewModel: ClaDetailsViewModel
    private lateinit var adapter: ClaProductsAdapter

    companion object {
        fun newInstance(): ClaMoreFragment {
            return ClaMoreFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_cla_more

    override fun onAttach(context: Context) {
        super.onAttach(context)

        viewModel = ViewModelProvider(requireActivity()).get(ClaDetailsViewModel::class.java)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        adapter = ClaProductsAdapter()
        mClaMoreProductRv.layoutManager = LinearLayoutManager(activity)
        mClaMoreProductRv.adapter = adapter

        // The fragment itself is the lifecycle owner here. Updates arrive while the fragment is
        // started, and the observer stays registered until the fragment is destroyed, not just its
        // view.
        viewModel.productsLive.observe(this, Observer {
            adapter.submitProducts(it)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initListeners() {
    }

    override fun initData() {
    }
}
