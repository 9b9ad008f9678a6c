/*
 * Shows the study list from StudyViewModel in a pull-to-refresh RecyclerView and opens the detail
 * screen for a tapped item. LiveData observers are registered in onAttach, but the binding and
 * adapter they touch are created in onCreateView. This works because LiveData only delivers to a
 * started owner, which happens after the view exists. A request runs on every resume, on
 * pull-down, and on selected EventBus messages.
 */
package com.melsanor.kaoyan.ui.study

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.base.BaseFragment
import com.melsanor.kaoyan.event.MessageEvent
import com.melsanor.kaoyan.databinding.FragmentStudyLayoutBinding
import com.melsanor.kaoyan.entity.StudyListEntityItem
import com.melsanor.kaoyan.session.SessionHeaders
import com.melsanor.kaoyan.ui.ExitDialog
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsLauncher
import com.melsanor.kaoyan.utils.EmptyViewHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudyFragment : BaseFragment() {

    private lateinit var viewModel: StudyViewModel

    private lateinit var adapter: StudyListAdapter
    private lateinit var binding: FragmentStudyLayoutBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = ViewModelProvider(this).get(StudyViewModel::class.java)
        viewModel.run {
            // A new list replaces the adapter's rows through its diff and stops the pull-down
            // spinner.
            studyListData.observe(
                this@StudyFragment,
                Observer {
                    adapter.setItems(it)
                    binding.refreshLayout.finishRefresh()
                }
            )
            refreshDoneData.observe(this@StudyFragment, Observer<Void?> {
                binding.refreshLayout.finishRefresh()
            })
            // Each page state goes to EmptyViewHelper for the included no-data layout. The refresh
            // layout stopped here is looked up by id in the fragment view rather than taken from
            // the binding.
            pageStateData.observe(this@StudyFragment, Observer {
                state ->
                //处理统一的空状态
                EmptyViewHelper.show(binding.mIncludeNoPage.mLayoutNoData, state)
                val mSmartRefreshLayout:SmartRefreshLayout = requireView().findViewById(R.id.mSmartRefreshLayout)
                mSmartRefreshLayout.finishRefresh()
            })
            // Clears the stored session headers and shows ExitDialog whenever the base ViewModel
            // posts to this void LiveData.
            getVoidLiveData().observe(this@StudyFragment, Observer<Void?> {
                SessionHeaders.clearSession()
                ExitDialog().show(childFragmentManager, "")
            })
        }
    }

    override fun initViews() {

    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment resumes, so coming back to it shows fresh data.
        viewModel.requestStudyList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentStudyLayoutBinding.inflate(inflater, container, false)
        binding.viewModel = binding.viewModel
        binding.rvStudy.layoutManager = LinearLayoutManager(activity)
        // The click listener is set before any items arrive, so every bound row receives it.
        adapter = StudyListAdapter().also {
            it.setOnItemClickListener(object : StudyListAdapter.OnItemClickListener2 {
                override fun onItemClick(data: StudyListEntityItem) {
                    ClaDetailsLauncher.launch(requireContext(), data.product_id, data.type)
                }
            })
        }
        binding.rvStudy.adapter = adapter


        // Pull-down sends the same request as onResume; the observers registered in onAttach end
        // the spinner.
        binding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                viewModel.requestStudyList()
            }
        })

        // Posts MessageEvent(1) on the default EventBus; this fragment's own refresh handler
        // ignores that value.
        binding.mTvGoToLearn.setOnClick {
            EventBus.getDefault().post(MessageEvent(1))
        }

        binding.viewModel = viewModel
        return binding.root
    }

    override fun getLayoutId(): Int = R.layout.fragment_study_layout

    override fun setupView(view: View, savedInstanceState: Bundle?) {

    }

    override fun initListeners() {

    }

    /**
     * eventBus订阅方法,提醒刷新
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public fun refresh(data: MessageEvent) {
        // Runs on the posting thread. Only values 0 and 5 reload. autoRefresh shows the spinner
        // and calls the OnRefreshListener set in onCreateView, which requests the list again.
        if (data.value == 0 || data.value == 5) {
            binding.refreshLayout.autoRefresh()
        }
    }
}
