/*
 * Shows a scrolling page of modules loaded by PageViewModel, where the shown page is chosen with
 * tabs. create packs the business id, page id, app id and home flag into arguments, and the view
 * model is seeded from them. onViewReady then wires the list, the pinned tab bar and
 * pull-to-refresh, and it issues the first request. Choosing a tab, either in a list row or in the
 * pinned bar, stores the page id on the view model and calls autoRefresh, whose refresh listener
 * reloads the data. Each response replaces the adapter's items and ends the refresh.
 */
package com.melsanor.kaoyan.ui.page

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.melsanor.comm_core.base.mvvm.BaseMVVMFragment
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.PageDetailsEntity
import com.melsanor.kaoyan.entity.PageDetailsModuleDataEntity
import com.melsanor.kaoyan.event.ProjectSecondEvent
import com.melsanor.kaoyan.session.SessionHeaders
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.ExitDialog
import com.melsanor.kaoyan.utils.EmptyViewHelper
import org.greenrobot.eventbus.EventBus
import java.util.logging.Logger

class PageFragment : BaseMVVMFragment<PageViewModel>() {
    private lateinit var pageAdapter: PageAdapter
    private lateinit var mLayoutNoData: ViewGroup
    /**
     * Title view of the host activity; it stays null when the context is not an Activity, and the
     * safe call then skips title updates.
     */
    private var titleView: TextView? = null

    companion object Factory {

        /**
         * 创建fragment
         * project_second_id - 考类id
         * pageId - 页面id
         * app_id - 考类的appId
         * isHome - 是否是首页
         */
        fun create(project_second_id: String = UserSession.getBusinessId().toString(),
                   pageId: String? = null, app_id: String = "100004", isHome: Boolean = true): PageFragment {
            // With the defaults this builds the home page of the current business: a null pageId
            // is stored as is, and is_home true turns on the adapter's padding.
            val fragment = PageFragment()
            Logger.getAnonymousLogger().info("PageFragment --> project_second_id = $project_second_id | page_id = $pageId | app_id = $app_id")
            val bundle = Bundle()
            bundle.putString("project_second_id", project_second_id)
            bundle.putString("page_id", pageId)
            bundle.putString("app_id", app_id)
            bundle.putBoolean("is_home", isHome)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) {
            titleView = context.findViewById(com.yingshi.benke.R.id.mTvTitle)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_page
    }

    override fun initView() {

    }

    override fun initListener() {

    }

    fun refresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        // Throws if the view is null; every later empty-state update draws into this container.
        mLayoutNoData = view?.findViewById<ViewGroup>(com.yingshi.benke.R.id.mLayoutNoData)!!
        pageAdapter = PageAdapter()
        arguments?.let {
            // page_id must be an integer string or absent, because toInt throws on anything else;
            // is_home falls back to true when it is missing.
            pageAdapter.selectedTab = it.getString("page_id")?.toInt()
            pageAdapter.hasPadding = it.getBoolean("is_home", true)
        }
        // Row tab clicks and the pinned bar below share this path: pageId is set first, so the
        // reload that autoRefresh triggers requests the new page.
        pageAdapter.clickListener = { pageId: Int? ->
            viewModel.pageId = pageId.toString()
            pageAdapter.selectedTab = pageId
            requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
        }
        // Rows that carry module tabs hand their data here, so the pinned bar mirrors them with
        // the same selected page.
        pageAdapter.newTabLayoutEvent = object : PageAdapter.DataListener {
            override fun onTabChanged(data: List<PageDetailsModuleDataEntity>, pageId: Int?, type: Int) {
                requireView().findViewById<TabRadioGroupLayout>(R.id.mParentTabContent).setTabs(data, pageId)
            }
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_home)
        recyclerView.let { v ->
            v.layoutManager = LinearLayoutManager(requireContext())
            v.scrollToPosition(0)
            v.adapter = pageAdapter
            v.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Position of the row tagged "tab"; it changes only while that row is the first
                // visible one, so it keeps the last value seen.
                private var tabPosition = 0
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    val firstVisibleView = layoutManager.findViewByPosition(firstVisibleItemPosition)
                    firstVisibleView?.tag?.toString()?.let {
                        if (it == "tab") {
                            tabPosition = firstVisibleItemPosition
                        }
                    }
                    // Example: a tab row at position 3 scrolled to the top sets tabPosition to 3,
                    // so the pinned bar shows while the first visible row is 3 or later and hides
                    // at 2. A tab row at position 0 leaves tabPosition at 0, so the bar never
                    // shows.
                    requireView().findViewById<HorizontalScrollView>(R.id.mParentTab).visibility = if (firstVisibleItemPosition >= tabPosition && tabPosition != 0) View.VISIBLE else View.GONE
                }
            })
        }

        requireView().findViewById<TabRadioGroupLayout>(R.id.mParentTabContent).setOnCheckedChangeListener { pageId ->
            viewModel.pageId = pageId.toString()
            pageAdapter.selectedTab = pageId
            requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
        }

        viewModel.pageDetails.observe(
                viewLifecycleOwner,
                Observer<PageDetailsEntity> {
                    // Null or empty modules switch the empty view to state 4 and do not stop the
                    // refresh here; refreshEvent, posted in the view model's finally block, still
                    // stops it.
                    if (it != null && !it.modules.isNullOrEmpty()) {
                        EmptyViewHelper.show(mLayoutNoData, EmptyViewHelper.EmptyViewState(-1))
                        pageAdapter.setItems(it.modules)
                        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh()
                        if (it.page != null) {
                            titleView?.text = it.page?.name
                        }

                        val projectSecondNum = it.project_second_num
                        if (projectSecondNum != null) {
                            // Posted to EventBus subscribers only when the response carries
                            // project_second_num.
                            EventBus.getDefault().post(ProjectSecondEvent(projectSecondNum))
                        }
                    } else {
                        EmptyViewHelper.show(mLayoutNoData, EmptyViewHelper.EmptyViewState(4))
                    }
                })

        // Both pull-down and autoRefresh end up here, so this is the only reload path apart from
        // the first request below.
        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.requestPageData()
            }
        })

        viewModel.requestPageData()
    }

    override fun bindViewModel(viewModel: PageViewModel) {

    }

    override fun createViewModel(): PageViewModel {
        // Arguments are copied into the view model so each request uses this fragment's page id
        // and app id; a missing app_id becomes the text "null" through the string template.
        val viewModel: PageViewModel = ViewModelProvider(this).get(PageViewModel::class.java)
        arguments?.let {
            viewModel.appId = "${it.getString("app_id")}"
            viewModel.pageId = it.getString("page_id")
        }

        // These observers use the fragment as owner and touch mLayoutNoData and the view, so they
        // depend on emissions arriving only after onViewReady.
        viewModel.viewState.observe(
                this,
                Observer<EmptyViewHelper.EmptyViewState> {
                    EmptyViewHelper.show(mLayoutNoData, it)
                    requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh()
                })

        viewModel.refreshEvent.observe(this , Observer<Void?> {
            requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh()
        })

        // Fired by the view model for err 40001: the session headers are cleared before ExitDialog
        // is shown.
        viewModel.getVoidLiveData().observe(this , Observer<Void?> {
            SessionHeaders.clearSession()
            ExitDialog().show(childFragmentManager, "")
        })
        return viewModel
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
