/*
 * Shows one exam type's paged list for the currently chosen subject. create stores the type in
 * arguments, and initView reads it, wires the adapter and the refresh layout, and starts the first
 * load. Pull-to-refresh resets page to 1 and load-more increments it before calling loadExams,
 * whose result replaces or appends rows depending on page. Tapping a row opens ExamDetailsActivity
 * for a result, and a RESULT_OK answer marks the remembered row as attended in place.
 */
package com.melsanor.kaoyan.ui.question.exam

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.melsanor.RequestCallback
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.comm_core.helper.setGone
import com.melsanor.comm_core.helper.setVisible
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.api.ApiRepository
import com.melsanor.kaoyan.base.BaseFragment
import com.melsanor.kaoyan.entity.ExamListData
import com.melsanor.kaoyan.ui.question.ExamListUrls
import kotlinx.android.synthetic.main.fragment_exam_list.*
import kotlin.properties.Delegates

class ExamListFragment : BaseFragment() {
    companion object {
        fun create(type: Int): ExamListFragment {
            return ExamListFragment().apply {
                val bundle = Bundle()
                bundle.putInt("Type", type)
                arguments = bundle
            }
        }
    }

    /**
     * loadExams reads type, and Delegates.notNull throws if it is read before initView assigns it.
     */
    private var type by Delegates.notNull<Int>()
    private var page = 1
    private val pageSize = 10
    override fun getLayoutId() = R.layout.fragment_exam_list
    private var adapter: ExamListAdapter? = null

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        mRvExamList.layoutManager = LinearLayoutManager(requireActivity())
        // A missing Type argument falls back to 1.
        type = arguments?.getInt("Type", 1) ?: 1
        adapter = ExamListAdapter { pos, exam ->
            if (!NetworkChecker.isAvailable()) {
                ToastUtils.showLong(R.string.str_no_net_prompts)
                return@ExamListAdapter
            }
            // The position is remembered so onActivityResult knows which row to mark, and request
            // code 0 here is the code onActivityResult matches.
            clickedPosition = pos
            startActivityForResult(Intent(context, ExamDetailsActivity::class.java).apply {
                putExtra("data", exam)
            }, 0)
        }
        mRvExamList.adapter = adapter
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadExams()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page += 1
                loadExams()
            }

        })
        loadExams()
    }

    private var clickedPosition = -1
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // Sets the flag the adapter reads as completed, then redraws only that row instead of
            // the whole list.
            adapter?.exams?.get(clickedPosition)?.isAttend = 1
            adapter?.notifyItemChanged(clickedPosition)
        }
    }

    override fun initData2() {}

    override fun initListeners() {}

    fun loadExams() {
        // A page not made yet loads its list in initView.
        if (view == null) return
        val subjectId = ExamListUrls.subjectId
        ApiRepository().loadExamList(subjectId, type, page, pageSize, lifecycleSubject, object : RequestCallback<ExamListData>() {
            override fun onSuccess(data: ExamListData?) {
                // A late answer for the subject chosen before (the page's own first load) keeps the chosen one's list.
                if (subjectId != ExamListUrls.subjectId) return
                // page is 1 after a refresh, so the list is replaced; any higher page appends.
                if (page == 1) adapter?.replaceExams(data?.examList)
                else adapter?.addExams(data?.examList)
                if (adapter?.exams?.isEmpty() == true) mTvNoData.setVisible() else mTvNoData.setGone()
                // A hasMore of 0 turns off load-more; any other value, or a null response, leaves
                // it on.
                if (data?.hasMore == 0) mSmartRefreshLayout.setEnableLoadMore(false) else mSmartRefreshLayout.setEnableLoadMore(true)
                // Ends whichever refresh or load-more animation started this request.
                mSmartRefreshLayout.closeHeaderOrFooter()
            }
        })
    }
}
