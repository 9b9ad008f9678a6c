/*
 * Hosts a three-tab question screen: a MagicIndicator tab bar bound to a ViewPager with one
 * DirectoryFragment page and two ExamListFragment pages. initViews builds the tabs and pages, then
 * onPrepareData requests the student's subjects. SubjectCallback shows the first subject, stores
 * its knowledge tree id, starts loading in every page and builds the subject-switch dialog.
 * Picking another subject there clears selections and reloads all pages. The subject id and change
 * flag in the companion object are delegated to ExamListUrls properties, so every write here lands
 * there.
 */
package com.melsanor.kaoyan.ui.question

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.melsanor.RequestCallback
import com.melsanor.comm_core.helper.setGone
import com.melsanor.comm_core.helper.setVisible
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.comm_core.weight.navigation.ViewPagerAdapter
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.base.BaseFragment
import com.melsanor.kaoyan.entity.question.StudentSubjects
import com.melsanor.kaoyan.session.SessionHeaders
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.ExitDialog
import com.melsanor.kaoyan.ui.question.exam.ExamListFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class QuestionFragment : BaseFragment() {
    /**
     * Titles and icons are indexed in parallel by tab position, and getCount uses the titles'
     * size. Both lists must therefore keep the same length and order as the pages in fragments.
     */
    val tabTitles = listOf("章节练习", "历年真题", "考前模拟")
    val tabIcons = listOf(
        R.mipmap.ic_q_i_chapter_exercises,
        R.mipmap.ic_q_i_practice_exercise,
        R.mipmap.ic_q_i_exam_simulation
    )
    /**
     * Filled once in initViews; page 0 is assumed to be a DirectoryFragment by
     * SubjectCallback.onSuccess.
     */
    val fragments = mutableListOf<Fragment>()

    /**
     * Emptied whenever a different subject is picked in the switch dialog.
     */
    val selectedAnswers = hashMapOf<Int,Int>()

    /**
     * Read only while the tab title views are built, so each tab shows the value at that moment,
     * for example "0题" while it is still 0.
     */
    var questionCount: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_question_layout
    }

    /**
     * dialog stays null until subjects load successfully, so taps before then do nothing.
     */
    override fun onPrepareViews() {
        requireView().findViewById<Layer>(R.id.layer_q_change).let {
            it.setOnClick {
                dialog?.show(childFragmentManager, null)
            }
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setupMagicIndicator()
        // Page order has to match tabTitles: index 0 is the directory page and 1 and 2 are the
        // exam lists.
        fragments.add(DirectoryFragment.create(3))
        fragments.add(ExamListFragment.create(1))
        fragments.add(ExamListFragment.create(2))
        requireView().findViewById<ViewPager>(R.id.vp_q_directory).let {
            // With a limit equal to the page count (3), no page's fragment view is torn down while
            // swiping between tabs.
            it.offscreenPageLimit = fragments.size
            it.adapter = ViewPagerAdapter(childFragmentManager, fragments)
        }
        requireView().findViewById<ImageView>(R.id.mImageBack).let {
            it.setOnClick {
                requireActivity().finish()
            }
        }
    }

    override fun onPrepareData() {
        // The result arrives in SubjectCallback, which does all the subject-dependent setup.
        repository.loadStudentSubjects(UserSession.getBusinessId(), lifecycleSubject, SubjectCallback())
    }

    inner class SubjectCallback: RequestCallback<List<StudentSubjects>>() {
        override fun onSuccess(data: List<StudentSubjects>) {
            // An empty list hides the switch control and shows a placeholder title instead of a
            // subject.
            if (data.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.ct_title).apply {
                    text = data[0]?.subject_name
                }
                knowledgeTreeId = data[0].knowledge_tree_id.toInt()
                (fragments[requireView().findViewById<ViewPager>(R.id.vp_q_directory).currentItem] as? DirectoryFragment)?.loadData()
                // A new dialog is built on each successful load, replacing any earlier one.
                dialog = SubjectChangeDialog.newInstance(data) { item ->
                    subjectChanged = true
                    requireView().findViewById<TextView>(R.id.ct_title).apply {
                        text = item.subject_name
                    }
                    knowledgeTreeId = item.knowledge_tree_id.toInt()

                    // Previous answers belong to the old subject, so they are dropped before the
                    // pages reload.
                    selectedAnswers.clear()

                    // Each directory page reloads and then resets its selection; each exam page
                    // reloads its exams.
                    fragments.forEach {
                        (it as? DirectoryFragment)?.let {
                            it.loadData()
                            it.resetSelection()
                        }
                        (it as? ExamListFragment)?.loadExams()
                    }
                }
                fragments.forEach {
                    (it as? DirectoryFragment)?.loadData()
                    (it as? ExamListFragment)?.loadExams()
                }
                // The switch control appears only when there is a choice: 2 subjects show it, 1
                // hides it.
                if (data.size > 1) {
                    requireView().findViewById<Layer>(R.id.layer_q_change).let {
                        it.setVisible()
                    }
                } else {
                    requireView().findViewById<Layer>(R.id.layer_q_change).let {
                        it.setGone()
                    }
                }
            } else {
                requireView().findViewById<Layer>(R.id.layer_q_change).let {
                    it.setGone()
                }
                requireView().findViewById<TextView>(R.id.ct_title).apply {
                    text = "暂无可选科目"
                }
            }
        }

        override fun onException(model: BaseModel<*>?) {
            // Error 40001 clears the session and shows the exit dialog. A null model or any other
            // error goes to the base handling.
            if (model != null && model.err == 40001) {
                SessionHeaders.clearSession()
                ExitDialog().show(childFragmentManager, "")
            } else {
                super.onException(model)
            }
        }
    }

    var dialog: SubjectChangeDialog? = null

    private fun setupMagicIndicator() {
        val magicIndicator =
            requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
        val commonNavigator = CommonNavigator(activity)
        // Adjust mode makes the three titles share the bar's width instead of scrolling.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                // Inflated without a parent, because the CommonPagerTitleView below becomes its
                // container.
                val item =
                    LayoutInflater.from(context).inflate(R.layout.q_indicator_layout, null)
                // load custom layout
                item.apply {
                    findViewById<TextView>(R.id.tv_q_indicator_title)
                        .apply {
                            text = tabTitles[index]
                        }
                    findViewById<ImageView>(R.id.iv_tv_indicator)
                        .apply {
                            setImageResource(tabIcons[index])
                        }
                    findViewById<TextView>(R.id.tv_q_indicator_num)
                        .apply {
                        text = "${questionCount}题"
                    }
                }
                commonPagerTitleView.contentView = item

                // Tapping a tab moves the pager, and ViewPagerHelper.bind keeps the indicator in
                // step when the user swipes.
                commonPagerTitleView.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.vp_q_directory).run {
                        currentItem = index
                    }
                }

                // Every callback is empty, so selecting or leaving a tab changes nothing in the
                // title view itself.
                commonPagerTitleView.onPagerTitleChangeListener = object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {}

                    override fun onDeselected(index: Int, totalCount: Int) {}

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float,
                                         leftToRight: Boolean) {}

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float,
                                         leftToRight: Boolean) {}
                }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return LinePagerIndicator(context).apply {
                    // The underline under the selected tab uses this single color.
                    setColors(Color.parseColor("#407BFF"))
                }
            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(
            magicIndicator,
            requireView().findViewById<ViewPager>(R.id.vp_q_directory)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Delegated property: every read or write goes straight to ExamListUrls.subjectId, so all
         * holders of that object see the same subject.
         */
        var knowledgeTreeId: Int by ExamListUrls::subjectId
        /**
         * Backed by ExamListUrls.isChanged; it is set to true only when a subject is picked in the
         * switch dialog.
         */
        var subjectChanged by ExamListUrls::isChanged
    }
}
