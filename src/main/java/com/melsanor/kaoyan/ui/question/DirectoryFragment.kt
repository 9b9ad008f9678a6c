/*
 * Shows a lazily loaded list of papers in which each row can expand to show its child question
 * groups, and opens a question or result screen when a child is tapped. initView wires the
 * pull-to-refresh layout and the two nested adapters; onLazyLoad, setUserVisibleHint and onResume
 * decide when loadData runs. loadData fetches a page through repository.loadPaperList, and
 * handlePapers puts the result into the adapter. The currentSPosition field is shared between the
 * row click handler and handlePapers, so that only one row is expanded and the same row is
 * reopened after a reload.
 */
package com.melsanor.kaoyan.ui.question

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.melsanor.RequestCallback
import com.melsanor.comm_core.helper.ToastHelper
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.base.LazyLoadFragment
import com.melsanor.kaoyan.entity.question.PaperListBean
import com.melsanor.kaoyan.entity.question.QuestionLEntetBean
import com.melsanor.kaoyan.session.SessionHeaders
import com.melsanor.kaoyan.ui.ExitDialog

class DirectoryFragment : LazyLoadFragment() {
    companion object Factory {
        /**
         * Stores the type under "TYPE", which is the key paperType reads back.
         */
        fun create(type: Int): DirectoryFragment = DirectoryFragment().apply {
            arguments = Bundle().apply {
                putInt("TYPE", type)
            }
        }
    }

    /**
     * Index of the one expanded row, or -1 when none is expanded; it outlives reloads so
     * handlePapers can reopen the same index.
     */
    private var currentSPosition = -1
    /**
     * Page index starting at 1; a refresh resets it and a load-more raises it by one.
     */
    private var pageNumber = 1

    override fun getLayoutId() = R.layout.fragment_directory_layout

    override fun onPrepareViews() {

    }

    override fun onPrepareData() {

    }

    /**
     * Decides the count format, whether the error count is shown, how a child tap opens its
     * screen, and whether loadData fetches at all.
     */
    fun isCurrentPaperType() = paperType == TKQuestionActivity.IntentExtras.chapterMode

    fun resetSelection() {
        currentSPosition = -1
    }

    /**
     * Closes every row of the list on screen; currentSPosition is kept for the next list.
     */
    fun resetExpandedState() = adapter.data.forEach { it.openFlag = false }

    /**
     * Falls back to 0 when the fragment was created without arguments or without the key.
     */
    val paperType get() = (arguments?.getInt("TYPE", 0) ?: 0)

    /**
     * Looked up on every access, so it can only be used after the view exists, and it assumes
     * initView has already assigned the paper adapter.
     */
    @Suppress("UNCHECKED_CAST")
    val adapter get() = requireView().findViewById<RecyclerView>(R.id.rv_directory).adapter as BaseQuickAdapter<PaperListBean, BaseViewHolder>

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // onLoadMore: load the next page, onRefresh: reload from the first page
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_q_director)
                .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) = loadData(true)

                    override fun onRefresh(refreshLayout: RefreshLayout) = loadData()
                })

        // Load-more is switched off, so in practice only pull-to-refresh reaches loadData through
        // the listener.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_q_director)
                .setEnableLoadMore(false)

        requireView().findViewById<RecyclerView>(R.id.rv_directory).run {
            layoutManager = LinearLayoutManager(context)
            val paperAdapter = object : BaseQuickAdapter<PaperListBean, BaseViewHolder>(R.layout.item_directory_layout) {
                override fun convert(helper: BaseViewHolder, item: PaperListBean) {
                    convertPaper(helper, item)
                }

                @SuppressLint("SetTextI18n")
                private fun convertPaper(helper: BaseViewHolder, item: PaperListBean) {
                    helper.setText(R.id.tv_q_d_title, item.name)
                            .setText(R.id.tv_q_d_count, buildString {
                                if (this@DirectoryFragment.isCurrentPaperType())
                                    append(item.answer_num).append('/')
                                else
                                    append('共')
                                append(item.question_num).append('题')
                            })
                    val tvErrorNum = helper.getView<TextView>(R.id.tv_q_error_num)
                    // The error count and its grey colour are set only in chapter mode; in other
                    // modes the view keeps what the layout inflated.
                    if (this@DirectoryFragment.isCurrentPaperType()) {
                        tvErrorNum.text = "错题数：${item.error_num}"
                        tvErrorNum.setTextColor(Color.parseColor("#ffa0a0a0"))
                    }
                    helper.getView<ImageView>(R.id.mImgOpenOrClose).setImageResource(if (item.openFlag) R.drawable.vector_ic_up else R.drawable.vector_ic_down)
                    val mRvChildQuestion = helper.getView<RecyclerView>(R.id.mRvChildQuestion)
                    mRvChildQuestion.visibility = if (item.openFlag) View.VISIBLE else View.GONE
                    // A fresh layout manager and child adapter are built on every bind, so a
                    // recycled holder always shows the children of the item it is now bound to.
                    mRvChildQuestion.layoutManager = LinearLayoutManager(requireContext())
                    val childQuestionAdapter = ChildQuestionAdapter(item)
                    childQuestionAdapter.setOnItemClickListener { _, _, position ->
                        if (NetworkChecker.isNetworkAvailable()) {
                            // The position indexes item.childs; a null list or null entry ends the
                            // click without any action.
                            val child = item.childs?.get(position) ?: return@setOnItemClickListener
                            // A null question_num counts as 0, and a group with no questions only
                            // shows the waiting toast at the else branch.
                            if ((child.question_num ?: 0) > 0) {
                                if (this@DirectoryFragment.isCurrentPaperType()) {
                                    // The child id is passed in two argument slots, with a null id
                                    // sent as 0; which screen to open is decided only after the
                                    // server answers.
                                    this@DirectoryFragment.repository.loadQuestion(paperType, ExamListUrls.subjectId, child.id
                                            ?: 0, child.id ?: 0, 0, 0, lifecycleSubject, object : RequestCallback<QuestionLEntetBean>() {
                                        override fun onSuccess(data: QuestionLEntetBean) {
                                            startQuestionActivity(data)
                                        }

                                        private fun startQuestionActivity(data: QuestionLEntetBean) {
                                            // A finished value of exactly 1 opens the result
                                            // screen; any other value opens the answering screen.
                                            val intent = Intent(activity, if (data.finished == 1) QResultActivity::class.java else TKQuestionActivity::class.java)
                                            intent.putExtra(TKQuestionActivity.IntentExtras.paperTypeKey, paperType)
                                            intent.putExtra(TKQuestionActivity.IntentExtras.subjectIdKey, ExamListUrls.subjectId)
                                            intent.putExtra(TKQuestionActivity.IntentExtras.questionIdKey, child.id)
                                            intent.putExtra(TKQuestionActivity.IntentExtras.resultPosKey, 0)
                                            startActivity(intent)
                                        }

                                        override fun onException(model: BaseModel<*>?) {
                                            // Error 40001 clears the stored session headers and
                                            // shows the exit dialog; any other error goes to the
                                            // callback's default handling.
                                            if (model?.err == 40001) {
                                                SessionHeaders.clearSession()
                                                ExitDialog().show(childFragmentManager, "")
                                            } else {
                                                super.onException(model)
                                            }
                                        }
                                    })
                                } else {
                                    // Without a server round trip, done == true opens the result
                                    // screen with resultPosKey 0, and a false or null done opens
                                    // the answering screen with 1.
                                    val intent = Intent(activity, if (child.done == true) QResultActivity::class.java else TKQuestionActivity::class.java)
                                    intent.putExtra(TKQuestionActivity.IntentExtras.paperTypeKey, paperType)
                                    intent.putExtra(TKQuestionActivity.IntentExtras.subjectIdKey, ExamListUrls.subjectId)
                                    intent.putExtra(TKQuestionActivity.IntentExtras.questionIdKey, child.id)
                                    intent.putExtra(TKQuestionActivity.IntentExtras.resultPosKey, if (child.done == true) 0 else 1)
                                    startActivity(intent)
                                }
                            } else {
                                ToastHelper.showToast("试题上传中，请耐心等待")
                            }
                        } else {
                            ToastUtils.showLong(R.string.str_no_net_prompts)
                        }
                    }
                    mRvChildQuestion.adapter = childQuestionAdapter

                }
            }
            // The "暂无试题" empty view appears whenever the paper list has no items.
            val emptyView = LayoutInflater.from(activity).inflate(R.layout.state_empty_layout, this, false)
            emptyView.findViewById<TextView>(R.id.tv_content).text = "暂无试题"
            paperAdapter.setEmptyView(emptyView)
            // Works as an accordion. Example: row 2 is open and row 5 is tapped, so row 2 is
            // closed and redrawn, currentSPosition becomes 5, and row 5 opens. Tapping row 5 again
            // closes it and sets currentSPosition to -1.
            paperAdapter.setOnItemClickListener { adapter, _, position ->
                if (this@DirectoryFragment.adapter.data[position].openFlag) {
                    this@DirectoryFragment.currentSPosition = -1
                    this@DirectoryFragment.adapter.data[position].openFlag = false
                } else {
                    // The bounds check skips a stale index left over from an earlier, longer list.
                    if (this@DirectoryFragment.currentSPosition >= 0 && this@DirectoryFragment.currentSPosition < this@DirectoryFragment.adapter.data.size) {
                        this@DirectoryFragment.adapter.data[this@DirectoryFragment.currentSPosition].openFlag = false
                        adapter.notifyItemChanged(this@DirectoryFragment.currentSPosition)
                    }
                    this@DirectoryFragment.currentSPosition = position
                    this@DirectoryFragment.adapter.data[position].openFlag = true
                }
                adapter.notifyItemChanged(position)
            }
            this.adapter = paperAdapter
        }
    }


    override fun onLazyLoad() {
        // Only fetches once a positive subject id is set and the fragment is attached.
        if (activity != null && ExamListUrls.subjectId > 0) {
            loadData()
        }
    }

    override fun setUserVisibleHint(userVisible: Boolean) {
        super.setUserVisibleHint(userVisible)
        // A tab that becomes visible reloads only when ExamListUrls.isChanged is set; the flag is
        // not cleared here.
        if (activity != null && userVisible && ExamListUrls.isChanged) {
            loadData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume while visible goes through the same check as the lazy load, so the list is
        // fetched again on each return to this screen.
        if (userVisibleHint && com.blankj.utilcode.util.ObjectUtils.isNotEmpty(activity)) {
            onLazyLoad()
        }
    }

    // The base class's no-argument loadData hook would take every loadData() call otherwise.
    override fun loadData() = loadData(false)

    /**
     * Outside chapter mode, or with subject id 0, nothing is requested; both refresh indicators
     * are still finished so the spinner does not stay up.
     */
    fun loadData(isLoadMore: Boolean = false) {
        if (!isCurrentPaperType() || ExamListUrls.subjectId == 0) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_q_director).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_q_director).finishLoadMore()
            return
        }
        // For example, a page-2 load-more sets the page to 3, and a refresh sets it back to 1.
        pageNumber = if (isLoadMore) {
            pageNumber.inc()
        } else {
            1
        }
        val callback = object : RequestCallback<List<PaperListBean>>() {
            override fun onSuccess(data: List<PaperListBean>) {
                // setNewInstance takes a MutableList, so the received list is cast rather than
                // copied.
                @Suppress("UNCHECKED_CAST")
                handlePapers(data as MutableList<PaperListBean>)
            }

            // First closes every row of the list still on screen, then reopens currentSPosition in
            // the new data when it is in range. Example: with index 3, a five-item result reopens
            // item 3 and scrolls to it; a two-item result opens nothing, but the index stays 3.
            private fun handlePapers(data: MutableList<PaperListBean>) {
                this@DirectoryFragment.resetExpandedState()
                if (currentSPosition != -1 && data.size > currentSPosition) {
                    data[currentSPosition].openFlag = true
                }
                adapter.setNewInstance(data)
                if (currentSPosition != -1 && data.size > currentSPosition) {
                    requireView().findViewById<RecyclerView>(R.id.rv_directory).smoothScrollToPosition(currentSPosition)
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_q_director).closeHeaderOrFooter()
            }

            override fun onException(model: BaseModel<*>?) {
                if (model?.err == 40001) {
                    com.melsanor.kaoyan.session.SessionHeaders.clearSession()
                    ExitDialog().show(childFragmentManager, "")
                } else {
                    super.onException(model)
                }
                // The header or footer is closed on failure as well, so the indicator stops
                // whatever the error.
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_q_director).closeHeaderOrFooter()
            }
        }
        repository.loadPaperList(ExamListUrls.subjectId, paperType, pageNumber, lifecycleSubject, callback)
    }
}
