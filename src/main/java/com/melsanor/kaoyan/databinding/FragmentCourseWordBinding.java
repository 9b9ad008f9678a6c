/*
 * Declares the course word fragment's binding: a RecyclerView for the word list and the binding of
 * the included no-data page. The included page's views are reached through mIncludeNoDataPage.
 * This binding has no view model variable, so only views are exposed. The static inflate methods
 * resolve R.layout.fragment_course_word and cast the result.
 */
package com.melsanor.kaoyan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.kaoyan.R;

/**
 * Base binding for the course word list, which includes the shared no-data page.
 */
public abstract class FragmentCourseWordBinding extends ViewDataBinding {

    /**
     * An included layout is exposed as its own binding object rather than as a view, so showing or
     * hiding the empty state goes through that binding's views.
     */
    public final NoDataPageBinding mIncludeNoDataPage;
    public final RecyclerView mRvWordList;

    /**
     * The included page comes first and the list second, matching the subclass casts.
     */
    protected FragmentCourseWordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , NoDataPageBinding mIncludeNoDataPage, RecyclerView mRvWordList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mIncludeNoDataPage = mIncludeNoDataPage;
        this.mRvWordList = mRvWordList;
    }
    public static FragmentCourseWordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentCourseWordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Inflates fragment_course_word and returns it cast to this binding type.
        return (FragmentCourseWordBinding)inflateInternal(inflater, R.layout.fragment_course_word, root, attachToRoot, bindingComponent);
    }
    
}
