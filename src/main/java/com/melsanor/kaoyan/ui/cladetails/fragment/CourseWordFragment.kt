/*
 * Shows the course's handout files from the activity-shared ClaDetailsViewModel and opens a tapped
 * one as a PDF. onCreateView builds the adapter, obtains the view model and subscribes
 * MaterialsObserver. On each emission, the observer replaces the list and switches the empty-state
 * page. A tap must pass two checks before a file opens: the user must be logged in, and isBought
 * must equal 1.
 */
package com.melsanor.kaoyan.ui.cladetails.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.base.BaseFragment
import com.melsanor.kaoyan.databinding.FragmentCourseWordBinding
import com.melsanor.kaoyan.entity.MaterialsEntity
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsViewModel
import com.melsanor.kaoyan.ui.cladetails.adapter.CourseWordAdapter
import com.melsanor.kaoyan.ui.login.OneClickLoginHelper
import com.melsanor.kaoyan.ui.pdf.PdfLauncher
import com.melsanor.kaoyan.utils.EmptyViewHelper

/**
 * 讲义
 */
class CourseWordFragment : BaseFragment() {
    companion object {
        /**
         * The arguments Bundle carries no values, because the fragment reads everything from the
         * shared view model.
         */
        fun newInstance(): CourseWordFragment {
            val args = Bundle()
            val fragment = CourseWordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var adapter: CourseWordAdapter
    private lateinit var viewModel: ClaDetailsViewModel

    override fun getLayoutId(): Int =  R.layout.fragment_course_word

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The adapter is created first because MaterialsObserver reaches it through the fragment.
        // The click lambda reads viewModel, which is assigned below before any row exists to be
        // tapped.
        adapter  = CourseWordAdapter {
            if (!UserSession.isLoggedIn()) {
                OneClickLoginHelper.launchLogin(requireActivity(),3, 1)
            } else {
                // Any value other than 1, including null, counts as not enrolled. A toast asks the
                // user to enroll first, and nothing opens.
                if (viewModel.isBought.get() != 1) {
                    //没有报名
                    ToastUtils.showShort("请先报名")
                    return@CourseWordAdapter
                }
                //打开pdf预览
                PdfLauncher.start(requireActivity(), it.url ?: "", it.file_name ?: "文件预览")
            }
        }
        var binding =  FragmentCourseWordBinding.inflate(inflater, container, false)
        // Scoped to the activity, so this fragment shares one instance, including isBought and
        // materialsLive, with anything else that requests it from the same activity.
        viewModel = ViewModelProvider(requireActivity())[ClaDetailsViewModel::class.java]

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view subscribes again without duplicates.
        viewModel.materialsLive.observe(viewLifecycleOwner, MaterialsObserver(binding, this))

        binding.mRvWordList.layoutManager = LinearLayoutManager(requireActivity())
        binding.mRvWordList.adapter = adapter

        return binding.root
    }

    class MaterialsObserver(
        private val binding: FragmentCourseWordBinding,
        private val fragment: CourseWordFragment
    ) : Observer<List<MaterialsEntity>?> {

        override fun onChanged(list: List<MaterialsEntity>?) {
            // The adapter gets a copy of the list, and a null emission is passed on as null. The
            // empty page gets a message when the list is null or empty, and a default state
            // otherwise.
            fragment.adapter.setNewInstance(list?.toMutableList())
            if (list.isNullOrEmpty()) {
                EmptyViewHelper.show(
                    binding.mIncludeNoDataPage.mLayoutNoData,
                    EmptyViewHelper.EmptyViewState(
                        7,
                        "暂无讲义，快去听课做笔记～"
                    )
                )
            } else {
                EmptyViewHelper.show(
                    binding.mIncludeNoDataPage.mLayoutNoData,
                    EmptyViewHelper.EmptyViewState()
                )
            }
        }

    }

    override fun initView(
        view: View?,
        savedInstanceState: Bundle?
    ) {

    }

    override fun initListeners() {
    }

    override fun loadData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
