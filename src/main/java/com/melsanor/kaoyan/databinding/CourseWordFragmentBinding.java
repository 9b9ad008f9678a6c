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
public abstract class CourseWordFragmentBinding extends ViewDataBinding {

    public final NoDataPageBinding layoutNoData;
    public final RecyclerView rvWordList;

    /**
     * The included page comes first and the list second, matching the subclass casts.
     */
    protected CourseWordFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , NoDataPageBinding layoutNoData, RecyclerView rvWordList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutNoData = layoutNoData;
        this.rvWordList = rvWordList;
    }
    public static CourseWordFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.f.a());
    }
    @Deprecated
    public static CourseWordFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Inflates fragment_course_word and returns it cast to this binding type.
        return (CourseWordFragmentBinding)a(inflater, R.layout.fragment_course_word, root, attachToRoot, bindingComponent);
    }
    
}
