/*
 * Shows the user's orders in a paged, pull-to-refresh list backed by OrderListViewModel. Refresh
 * and load-more gestures call the view model. Each list it emits replaces the adapter contents and
 * ends the gesture. Pay taps go to goToPay, and the submit result is handed to PayResultHelper.
 * Empty states and session expiry are also driven by view-model LiveData. An EventBus subscriber
 * marks a single order as DEAL in place, without reloading.
 */
package com.melsanor.kaoyan.ui.order

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.melsanor.comm_core.base.mvvm.BaseMVVMActivity
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.api.OrderStatus
import com.melsanor.kaoyan.databinding.OrderListBinding
import com.melsanor.kaoyan.entity.OrderInfoEntity
import com.melsanor.kaoyan.entity.OrderSubmitResult
import com.melsanor.kaoyan.event.ExamAttendEvent
import com.melsanor.kaoyan.session.SessionHeaders
import com.melsanor.kaoyan.ui.ExitDialog
import com.melsanor.kaoyan.ui.order.adapter.OrderListAdapter
import com.melsanor.kaoyan.ui.order.viewmodel.OrderListViewModel
import com.melsanor.kaoyan.utils.EmptyViewHelper
import com.melsanor.kaoyan.utils.PayResultHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderListActivity : BaseMVVMActivity<OrderListViewModel>() {

    /**
     * Assigned in setContentView. The observers registered in createViewModel read it, so it must
     * be set before any LiveData emits.
     */
    private lateinit var binding: OrderListBinding

    /**
     * Kept so updateOrderStatus can reach the current items. It stays null until setContentView
     * builds it.
     */
    private var adapter: OrderListAdapter? = null

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
    }

    override fun setContentView(view: View?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_list)
        binding.mImageBack.setOnClick {
            finish()
        }
        binding.mRvOrderList.apply {
            // Inside apply, the bare name adapter would mean the RecyclerView's property. The
            // activity field is therefore qualified here, and the field is then attached to the
            // list below.
            this@OrderListActivity.adapter = OrderListAdapter {
                viewModel.goToPay(it)
            }

            layoutManager = LinearLayoutManager(this@OrderListActivity)

            adapter = this@OrderListActivity.adapter
        }

        // Pull-down calls refresh and pull-up calls loadNextPage. Neither gesture is closed here.
        // Both end only when ordersLiveData emits and closeHeaderOrFooter runs.
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadNextPage()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.refresh()
            }

        })

        // Initial load, started once the views and listeners exist.
        viewModel.refresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_list
    }

    override fun initData() {
    }

    override fun bindEvents() {
    }

    override fun bindViewModel(viewModel: OrderListViewModel) {

    }

    override fun createViewModel() = viewModelProvider.get(OrderListViewModel::class.java).apply {

        // Each emission replaces all adapter items with the emitted list. Load-more is then
        // enabled or disabled from the view model's hasMore, so the footer disappears after the
        // last page.
        ordersLiveData.observe(this@OrderListActivity, Observer<MutableList<OrderInfoEntity>> {
            (binding.mRvOrderList.adapter as OrderListAdapter)
                .updateItems(it)
            binding.refreshLayout.closeHeaderOrFooter()
            binding.refreshLayout.setEnableLoadMore(hasMore)
        })

        // Passes the submit result to PayResultHelper with the value 1.
        submitResultLiveData.observe(this@OrderListActivity, Observer<OrderSubmitResult> {
            PayResultHelper.navigate(this@OrderListActivity, it, 1)
        })

        getStateLiveData().observe(this@OrderListActivity, Observer<EmptyViewHelper.EmptyViewState> {
            EmptyViewHelper.show(binding.mIncludeNoPage.mLayoutNoData, it)
        })

        // A session-expired signal first clears the stored session headers, then shows ExitDialog.
        getVoidLiveData().observe(this@OrderListActivity, Observer<Void> {
            SessionHeaders.clearSession()
            ExitDialog().show(supportFragmentManager, "")
        })
    }

    /**
     * Runs on whichever thread posted the event. It finds the first order whose id equals the
     * event value as a string; for example, value 42 matches id "42". That order is set to DEAL,
     * only its row is redrawn, and the loop stops. With no adapter, no items or no match, nothing
     * changes.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun updateOrderStatus(data: ExamAttendEvent) {
        val listAdapter = adapter?:return;

        var list = listAdapter.items?:return

        val size = list.size

        for (i in 0 until size) {
            if (list[i].id == data.value.toString()) {
                list[i].state = OrderStatus.DEAL.name
                adapter?.notifyItemChanged(i)
                return
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // immersionBar may be null, in which case no status bar styling is applied here.
        immersionBar?.apply {
            fitsSystemWindows(true)
            statusBarColor(R.color.cl_d1ffffff)
            init()
        }

        //实现状态栏图标和文字颜色的变更
        val decorView = window.decorView
        //设置状态栏为亮色模式
        decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
