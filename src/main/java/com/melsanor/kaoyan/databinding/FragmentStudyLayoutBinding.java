/*
 * Declares the study page's binding. It holds a SmartRefreshLayout around the study list, the
 * count, subtitle and go-to-learn texts, a guideline, a divider and the included no-data page
 * binding. It also holds the StudyViewModel the layout binds to. A generated subclass passes the
 * views to the constructor and implements setViewModel, and getViewModel just reads the protected
 * field. The static inflate methods resolve R.layout.fragment_study_layout and cast the result.
 */
package com.melsanor.kaoyan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.ui.study.StudyViewModel;

/**
 * Base binding for the study page: refreshable list, header texts and no-data include.
 */
public abstract class FragmentStudyLayoutBinding extends ViewDataBinding {

    /**
     * Exposed as the included layout's own binding, so the no-data views are reached through this
     * object.
     */
    public final NoDataPageBinding mIncludeNoPage;

    public final TextView tvCount;
    /**
     * A Guideline only positions constrained siblings and draws nothing itself.
     */
    public final Guideline guideline;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rvStudy;
    public final TextView mTvGoToLearn;
    public final TextView tvSubtitle;
    public final View viewDivider;

    protected StudyViewModel mViewModel;

    /**
     * Argument order differs from the field order, so subclasses must pass views by position.
     */
    protected FragmentStudyLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Guideline guideline, NoDataPageBinding mIncludeNoPage, RecyclerView rvStudy, SmartRefreshLayout refreshLayout, TextView mTvGoToLearn, TextView tvSubtitle, TextView tvCount , View viewDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideline = guideline;
        this.mIncludeNoPage = mIncludeNoPage;
        this.rvStudy = rvStudy;
        this.refreshLayout = refreshLayout;
        this.mTvGoToLearn = mTvGoToLearn;
        this.tvSubtitle = tvSubtitle;
        this.tvCount = tvCount;
        this.viewDivider = viewDivider;
    }
    /**
     * May return null before setViewModel is called.
     */
    public StudyViewModel getViewModel() {
        return mViewModel;
    }
    public abstract void setViewModel(StudyViewModel viewModel);
    public static FragmentStudyLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast holds only while fragment_study_layout generates a binding class that extends this
     * one.
     */
    @Deprecated
    public static FragmentStudyLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Inflates fragment_study_layout and returns it cast to this binding type.
        return (FragmentStudyLayoutBinding)inflateInternal(inflater, R.layout.fragment_study_layout, root, attachToRoot, bindingComponent);
    }
    
}
